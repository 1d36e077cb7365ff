/*
 * Handles a pick from the block popup: shows the picked block's name as the title, switches the
 * current block and reloads from page 1 when it differs, then closes the popup.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.shuoshuo.chatroom.adapter.BlockViewHolder;

final class BlockSelectListener implements AdapterView.OnItemClickListener {

	private ListActivity activity;

	BlockSelectListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		BlockViewHolder holder = (BlockViewHolder) view.getTag();
		activity.titleView.setText(holder.name);
		// A null current block means blocks never loaded, so nothing reloads; picking the block
		// already shown only sets the title again.
		if (activity.currentBlockId != null && activity.currentBlockId.intValue() != holder.blockId.intValue()) {
			activity.currentBlockId = holder.blockId;
			activity.titleView.setText(holder.name);
			activity.loadPage(1);
		}
		activity.popupWindow.dismiss();
	}
}
