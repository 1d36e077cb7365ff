/*
 * Keeps a pinned group header in step with scrolling of the neighbor expandable list, and hides
 * the keyboard whenever the scroll state changes. onScroll finds the list entry at the top-left
 * corner. When that entry is a group row, it records the row's height in the activity's touchX. It
 * then shows the pinned layout only when the top group is the search group, and offsets the
 * layout's top margin by touchX minus getHeaderTop().
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListView;

final class ListScrollListener implements AbsListView.OnScrollListener {
	private ExpandListNeighborActivity activity;

	ListScrollListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (activity.expandList != null) {
			// A result of -1 means no entry lies at the top-left pixel, so the header visibility
			// checks are skipped.
			int pos = view.pointToPosition(0, 0);
			if (pos != -1) {
				long type = activity.expandList
						.getExpandableListPosition(pos);
				int childPos = ExpandableListView
						.getPackedPositionChild(type);
				int groupPos = ExpandableListView
						.getPackedPositionGroup(type);
				if (childPos == -1) {
					View groupView = activity.expandList
							.getChildAt(pos
									- activity.expandList
											.getFirstVisiblePosition());
					activity.touchX = groupView.getHeight();
				}

				// A zero height means no group row has been measured yet; returning here also
				// skips the margin update below.
				if (activity.touchX == 0) {
					return;
				}

				if (activity.searchActive) {
					if (activity.noGroupIndex != groupPos) {
						activity.fuLayout.setVisibility(View.GONE);
					} else if (activity.noGroupIndex == groupPos) {
						activity.fuLayout.setVisibility(View.VISIBLE);
					}
				}
			}

			// shift the pinned group header along with the scrolled list
			if (activity.noGroupIndex != -1) {
				// For example, a header height of 60 and a getHeaderTop() of 20 give a top margin
				// of -40, which pulls the layout up by 40 pixels.
				int h = activity.getHeaderTop();
				((ViewGroup.MarginLayoutParams) activity.fuLayout
						.getLayoutParams()).topMargin = -(activity.touchX - h);
			}
		}
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		activity.inputMethodManager.hideSoftInputFromWindow(activity.searchInput
				.getWindowToken(), 0);
	}
}
