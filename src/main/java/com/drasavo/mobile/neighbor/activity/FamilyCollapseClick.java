/*
 * Collapses the currently expanded family group when clicked, but only while the scrolling flag
 * set on expansion is still on.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

/**
 * 折叠图标点击事件
 */
final class FamilyCollapseClick implements android.view.View.OnClickListener {

	private ExpandListFamilyActivity activity;

	FamilyCollapseClick(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (activity.scrolling) {
			activity.footerLayout.setVisibility(View.GONE);
			activity.expandList.collapseGroup(activity.expandedGroup);
			// Cleared so a second click does nothing until a group expands again.
			activity.scrolling = false;
		}
	}
}
