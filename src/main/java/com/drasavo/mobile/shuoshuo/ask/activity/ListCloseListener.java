/*
 * Click handler that closes the list screen by calling finish() on ListActivity, with no result
 * set.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListCloseListener extends ClickListener {
	private ListActivity activity;
	
	ListCloseListener(ListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.finish();
	}
}
