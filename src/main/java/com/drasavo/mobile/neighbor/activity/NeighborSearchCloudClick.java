/*
 * Switches the neighbor search to cloud mode. It shows the mode name in the picker label and marks
 * the cloud option selected and the local one not. Then it hides the picker if it is shown and
 * changes the search button background.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

/**
 * 搜索方式（云搜）点击事件
 */
final class NeighborSearchCloudClick extends ClickListener {

	private ExpandListNeighborActivity activity;
	
	NeighborSearchCloudClick(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		String typeName = activity.getResources().getString(R.string.neighbor_search_cloud);
		activity.selectTypeText.setText(typeName);
		// searchMode stores the display string read from resources, not a separate code.
		activity.searchMode = typeName;
		activity.cloudText.setSelected(true);
		activity.localText.setSelected(false);
		if (activity.searchTypeLayout.isShown()) {
			activity.searchTypeLayout.setVisibility(View.GONE);
		}
		activity.searchCancelButton
				.setBackgroundResource(R.drawable.btn_serach_determine);
	}

}
