/*
 * Keeps a single family group open when one expands: collapses the previous group, records the new
 * position, shows the pinned header, sets scrolling and turns the arrow.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.widget.ExpandableListView;

/**
 * 扩展列表项
 */
final class FamilyGroupExpandListener implements
		ExpandableListView.OnGroupExpandListener {

	private ExpandListFamilyActivity activity;
	
	FamilyGroupExpandListener(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onGroupExpand(int pos) {
		if (this.activity.expandedGroup != -1) {
			// This collapse runs before the assignments below, so any collapse listener that
			// resets expandedGroup or scrolling is overridden by them.
			this.activity.expandList.collapseGroup(this.activity.expandedGroup);
		}
		this.activity.expandedGroup = pos;
		this.activity.footerLayout.setVisibility(View.VISIBLE);
		this.activity.scrolling = true;
		this.activity.adapter.updateArrow(pos, true);

	}
}
