/*
 * Decides what a tap on a neighbor group header does, keeping a single group open. It opens the
 * group, closes it if it is already open, or closes the open one and opens the tapped one. Each
 * open rebuilds fuLayout with createGroupView. Block data and occupiers are requested only when
 * the adapter has no cached children for that position.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.widget.ExpandableListView;

import com.drasavo.mobile.app.model.block.BlockInfo;

/**
 * 邻居列表点击事件监听器
 */
final class NeighborGroupClickListener implements ExpandableListView.OnGroupClickListener {

	private ExpandListNeighborActivity activity;
	
	NeighborGroupClickListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			int groupPosition, long id) {
		// Returning true reports the click as consumed, so ExpandableListView skips its own expand
		// or collapse toggle.
		boolean returnValue = false;
		// 无展开项,展开该展开项
		if (activity.noGroupIndex == -1) {
			activity.expandList.expandGroup(groupPosition);
			activity.noGroupIndex = groupPosition;
			//设置条件加载区显示
			activity.fuLayout.removeAllViews();
			activity.fuLayout
					.addView(activity.createGroupView(groupPosition));
			activity.fuLayout.setVisibility(View.VISIBLE);
			//查看该组数据是否已经被加载过
			if (activity.neighborAdapter.childItems.containsKey(groupPosition)) {
				return false;
			}
			//加载数据及其他图片
			activity.startGroupTask(groupPosition, ((BlockInfo) activity.blockList.get(groupPosition)).blockId);
			activity.loadOccupierList(groupPosition);
			returnValue = true;
		} else {
			if (activity.noGroupIndex == groupPosition) {
				//收缩条件加载栏，收缩组
				activity.fuLayout.setVisibility(View.GONE);
				activity.expandList.collapseGroup(groupPosition);
				// -1 marks that no group is open.
				activity.noGroupIndex = -1;
				returnValue = true;
			} else {
				//收缩上次打开的，打开新的
				activity.expandList.collapseGroup(activity.noGroupIndex);
				activity.expandList.expandGroup(groupPosition);
				// 使当前选中项显示再列表的第一个位置
				activity.expandList.setSelectedGroup(groupPosition);
				activity.fuLayout.removeAllViews();
				activity.fuLayout
						.addView(activity.createGroupView(groupPosition));
				activity.noGroupIndex = groupPosition;
				// 查看该组数据是否已经被加载过
				if (activity.neighborAdapter.childItems.containsKey(groupPosition)) {
					return false;
				}
				activity.startGroupTask(groupPosition, ((BlockInfo) activity.blockList.get(groupPosition)).blockId);
				activity.loadOccupierList(groupPosition);
				returnValue = true;
			}
		}
		return returnValue;
	}

}
