/*
 * Keeps a single neighbor group open when one expands: collapses the previous group, records the
 * new position, shows fuLayout, sets searchActive and turns the arrow.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 扩展列表项
 */
final class NeighborGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {

	private ExpandListNeighborActivity activity;
	
	NeighborGroupExpandListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGroupExpand(int pos) {
		if (this.activity.noGroupIndex != -1) {
			// This collapse runs before the assignments below, so any collapse listener that
			// resets noGroupIndex or searchActive is overridden by them.
			this.activity.expandList.collapseGroup(this.activity.noGroupIndex);
		}
		this.activity.noGroupIndex = pos;
		this.activity.fuLayout.setVisibility(View.VISIBLE);
		this.activity.searchActive = true;
		this.activity.neighborAdapter.updateArrow(pos, true);

	}
}
