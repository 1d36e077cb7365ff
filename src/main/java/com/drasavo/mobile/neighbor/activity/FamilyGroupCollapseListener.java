/*
 * Resets the family screen's expansion state whenever a group collapses: hides the pinned header
 * if scrolling was on, marks no group open and turns the group's arrow back.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 加折叠事件
 */
final class FamilyGroupCollapseListener implements
		ExpandableListView.OnGroupCollapseListener {

	private ExpandListFamilyActivity activity;
	
	FamilyGroupCollapseListener(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGroupCollapse(int index) {
		if(activity.scrolling){
			activity.footerLayout.setVisibility(View.GONE);
		}
		activity.expandedGroup = -1;
		activity.scrolling = false;
		activity.adapter.updateArrow(index, false);

	}
}
