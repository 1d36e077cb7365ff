/*
 * Click handler that empties the content box of NewCommunityActivity through its package-visible
 * contentEdit field, so it needs that activity's onCreate to have run.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ClearInputClickListener extends ClickListener {
	private NewCommunityActivity activity;
	
	ClearInputClickListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		this.activity.contentEdit.setText("");
	}
}
