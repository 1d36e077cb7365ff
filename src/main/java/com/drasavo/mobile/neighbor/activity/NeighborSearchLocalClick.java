/*
 * Switches the neighbor search to local mode. It shows the mode name in the picker label and marks
 * the local option selected and the cloud one not. Then it hides the picker if it is shown and
 * sets the cancel background on the search button.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

/**
 * 搜索方式（本地搜索）点击事件
 */
final class NeighborSearchLocalClick extends ClickListener {

	private ExpandListNeighborActivity activity;
	
	NeighborSearchLocalClick(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		String typeName = activity.getResources().getString(R.string.neighbor_search_local);
		activity.selectTypeText.setText(typeName);
		// searchMode stores the display string read from resources, not a separate code.
		activity.searchMode = typeName;
		activity.localText.setSelected(true);
		activity.cloudText.setSelected(false);
		if (activity.searchTypeLayout.isShown()) {
			activity.searchTypeLayout.setVisibility(View.GONE);
		}
		activity.searchCancelButton
				.setBackgroundResource(R.drawable.ird_invite_search_btn_cancle);
	}

}
