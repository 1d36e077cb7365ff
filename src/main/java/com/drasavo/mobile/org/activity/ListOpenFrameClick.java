/*
 * Starts FrameActivity from ListActivity on click, with no extras and without asking for a result.
 */
package com.drasavo.mobile.org.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.common.ClickListener;

final class ListOpenFrameClick extends ClickListener {
	private ListActivity activity;

	ListOpenFrameClick(ListActivity activity){this.activity = activity;}
	
	@Override
	public final void handleClick(View v) {
		Intent intent = new Intent(activity, FrameActivity.class);
		activity.startActivity(intent);
	}
}
