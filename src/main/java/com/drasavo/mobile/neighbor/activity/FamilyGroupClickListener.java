/*
 * Decides what a tap on a family group header does, keeping at most one group open. It opens the
 * tapped group, closes it when it is already open, or swaps the open group for the tapped one.
 * Each open rebuilds the pinned header in footerLayout from getGroupView. Children and occupiers
 * are fetched only when the adapter has no cached children for that position.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Toast;

import com.drasavo.mobile.app.model.block.BlockInfo;

/**
 * 家庭列表点击事件监听器
 */
final class FamilyGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private ExpandListFamilyActivity activity;
	
	FamilyGroupClickListener(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true reports the click as consumed, so ExpandableListView does not apply its
		// own expand or collapse toggle.
		boolean returnValue = false;
		// 无展开项,展开该展开项
		if (activity.expandedGroup == -1) {
			activity.expandList.expandGroup(groupPosition);
			activity.expandedGroup = groupPosition;
			activity.footerLayout.removeAllViews();
			activity.footerLayout
					.addView(ExpandListFamilyActivity.getGroupView(activity, groupPosition));
			activity.footerLayout.setVisibility(View.VISIBLE);
			// Children are already cached, so nothing is reloaded; the empty-contacts toast shows
			// only when callLogList exists and holds zero entries.
			if (activity.adapter.childItems.containsKey(groupPosition)) {
				if (activity.callLogList != null && activity.callLogList.size() == 0) {
					Toast.makeText(activity, "常用联系人列表为空", 300).show();
				}
				return false;
			}
			// The group position indexes groups, whose entries are BlockInfo; their blockId
			// selects the children to load.
			ExpandListFamilyActivity.loadChildData(activity, groupPosition, ((BlockInfo) activity.groups.get(
					groupPosition)).blockId);
			ExpandListFamilyActivity.loadOccupiers(activity, groupPosition);
			returnValue = true;
		} else {
			// 收缩该展开项
			if (activity.expandedGroup == groupPosition) {
				activity.footerLayout.setVisibility(View.GONE);
				activity.expandList.collapseGroup(groupPosition);
				// -1 marks that no group is open.
				activity.expandedGroup = -1;
				returnValue = true;
			} else {
				// 收缩上次打开的，打开新的
				activity.expandList.collapseGroup(activity.expandedGroup);
				activity.expandList.expandGroup(groupPosition);
				activity.expandList.setSelectedGroup(groupPosition);
				activity.footerLayout.removeAllViews();
				activity.footerLayout
						.addView(ExpandListFamilyActivity.getGroupView(activity, groupPosition));
				activity.expandedGroup = groupPosition;
				if (activity.adapter.childItems.containsKey(groupPosition)) {
					return false;
				}
				ExpandListFamilyActivity.loadChildData(activity, groupPosition, ((BlockInfo) activity.groups.get(
						groupPosition)).blockId);
				ExpandListFamilyActivity.loadOccupiers(activity, groupPosition);
				returnValue = true;
			}
		}
		return returnValue;
	}

}
