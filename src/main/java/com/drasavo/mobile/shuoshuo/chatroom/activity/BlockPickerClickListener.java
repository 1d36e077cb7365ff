/*
 * Toggles the block picker popup when the title is tapped, but only once blocks have loaded, more
 * than one exists, and the list shows type 1.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class BlockPickerClickListener extends ClickListener {
	private LoadBlocksTask task;

	BlockPickerClickListener(LoadBlocksTask t) {
		this.task = t;
	}

	@Override
	protected final void handleClick(View v) {
		if (task.activity.blocks != null && task.activity.blocks.size() > 1 && task.activity.type == 1) {
			task.activity.togglePopup();
		}
	}
}
