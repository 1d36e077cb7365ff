/*
 * Removes focus from the neighbor search field when the view it is attached to is clicked, ending
 * input into that field.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 终止搜索键盘事件
 */
final class NeighborClearFocusClick extends ClickListener {
	
	private ExpandListNeighborActivity activity;
	
	NeighborClearFocusClick(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.searchInput.clearFocus();
	}

}
