/*
 * Toggles the search type picker: hides it when shown, otherwise makes it visible. Because isShown
 * also needs visible ancestors, a hidden parent leads to the VISIBLE branch.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 切换搜索点击事件
 */
final class NeighborToggleSearchClick extends ClickListener {

	private ExpandListNeighborActivity activity;
	
	NeighborToggleSearchClick(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (activity.searchTypeLayout.isShown()) {
			activity.searchTypeLayout.setVisibility(View.GONE);
		} else {
			activity.searchTypeLayout.setVisibility(View.VISIBLE);
		}
	}

}
