/*
 * Keeps the pinned group header of the family list in step with scrolling. It maps the top-left
 * pixel to a list row and takes the header height from a group row found there. The header is
 * shown only while the open group is the one at the top, and a negative top margin slides it up.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

/**
 * 滚动响应事件
 */
final class FamilyScrollListener implements AbsListView.OnScrollListener {
	private ExpandListFamilyActivity activity;

	FamilyScrollListener(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.expandList != null) {
			// This is the flat list position of the row under the list's top-left corner.
			int currentPosition = view.pointToPosition(0, 0);
			if (currentPosition != AbsListView.INVALID_POSITION) {
				// 获取扩展后的组
				long pos = activity.expandList
						.getExpandableListPosition(currentPosition);
				int childPos = ExpandableListView.getPackedPositionChild(pos);
				int groupPos = ExpandableListView.getPackedPositionGroup(pos);
				// A group row (no child index) at the top supplies the header height, which is
				// stored in scrollY.
				if (childPos == AbsListView.INVALID_POSITION) {
					// getChildAt takes an index among the visible children, so the first visible
					// position is subtracted from the flat position.
					View groupView = activity.expandList.getChildAt(currentPosition
							- activity.expandList.getFirstVisiblePosition());
					activity.scrollY = groupView.getHeight();
				}
				// scrollY stays 0 until a group row has been measured, and until then the header
				// is left alone.
				if (activity.scrollY == 0) {
					return;
				}
				if (activity.scrolling) {
					if (activity.expandedGroup != groupPos) {
						activity.footerLayout.setVisibility(View.GONE);
					} else {
						activity.footerLayout.setVisibility(View.VISIBLE);
					}
				}
			}
			if (activity.expandedGroup != -1) {
			    // The margin set below equals limit - scrollY: with scrollY 80 and getHeaderTop
			    // returning 30, the header moves up by 50 pixels.
			    int limit = ExpandListFamilyActivity.getHeaderTop(activity);
				((ViewGroup.MarginLayoutParams) activity.footerLayout.getLayoutParams()).topMargin = -(activity.scrollY - limit);
			}
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

}
