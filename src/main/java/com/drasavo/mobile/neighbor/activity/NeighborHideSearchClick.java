/*
 * Hides the search type picker when clicked, but only if it is currently shown; isShown also
 * requires every ancestor view to be visible.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 隐藏搜索选择单击事件
 */
final class NeighborHideSearchClick extends ClickListener {

	private ExpandListNeighborActivity activity;
	
	NeighborHideSearchClick(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (activity.searchTypeLayout.isShown()) {
			activity.searchTypeLayout.setVisibility(View.GONE);
		}
	}

}
