/*
 * When a neighbor group collapses, hides fuLayout if search was active, marks no group open with
 * -1, clears searchActive and turns the group's arrow back.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 加折叠事件
 */
final class NeighborCollapseListener implements
		ExpandableListView.OnGroupCollapseListener {

	private ExpandListNeighborActivity activity;
	
	NeighborCollapseListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGroupCollapse(int index) {
		if(activity.searchActive){
			activity.fuLayout.setVisibility(View.GONE);
		}
		activity.noGroupIndex = -1;
		activity.searchActive = false;
		activity.neighborAdapter.updateArrow(index, false);

	}
}
