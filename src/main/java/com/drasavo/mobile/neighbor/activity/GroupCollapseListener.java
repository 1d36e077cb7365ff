/*
 * Click handler that ends search mode on the neighbor list: while a search is active it hides the
 * pinned header layout, collapses the search group and clears the flag.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class GroupCollapseListener extends ClickListener {
	private ExpandListNeighborActivity activity;

	GroupCollapseListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		if (activity.searchActive) {
			activity.fuLayout.setVisibility(View.GONE);
			activity.expandList.collapseGroup(activity.noGroupIndex);
			activity.searchActive = false;
		}
	}
}
