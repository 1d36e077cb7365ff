/*
 * Loads the blocks the list screen can filter by, off the main thread, then installs them. The
 * background step builds a list whose first entry is fixed, with blockId -1 and the occupier's
 * community, followed by the occupier's own blocks. The main-thread step stores them once, selects
 * the first, and makes the title the picker's trigger.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.graphics.drawable.Drawable;
import android.os.AsyncTask;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.block.BlockInfo;

import java.util.ArrayList;
import java.util.List;

final class LoadBlocksTask extends AsyncTask {
	final ListActivity activity;

	LoadBlocksTask(ListActivity a) {
		this.activity = a;
	}

	@Override
	protected final Object doInBackground(Object[] params) {
		List<BlockInfo> blocks = new ArrayList<BlockInfo>();
		BlockInfo firstBlock = new BlockInfo(activity.app);
		firstBlock.blockId = -1;
		firstBlock.name = activity.app.getString(R.string.chatroom_xqgc);
		firstBlock.communityId = activity.app.occupier.communityId;
		blocks.add(firstBlock);
		blocks.addAll(BlockInfo.getByOccupierId(activity.app,
				activity.app.occupier.occupierId, activity.app.occupier.communityId, false));
		return blocks;
	}

	@Override
	protected final void onPostExecute(Object result) {
		List<BlockInfo> blocks = (List<BlockInfo>) result;
		// Blocks are installed only while activity.blocks is null, so a later run leaves the first
		// result in place.
		if (activity.blocks == null && blocks != null) {
			activity.blocks = blocks;
			activity.blockAdapter.addItems(blocks);
			if (activity.blocks.size() > 0) {
				activity.currentBlockId = ((BlockInfo) activity.blocks.get(0)).blockId;
				activity.titleView.setText(((BlockInfo) activity.blocks.get(0)).name);
				// The list always holds the fixed entry, so the arrow appears only with at least
				// one more block, e.g. two entries.
				if(activity.blocks.size()<=1){
					activity.titleView.setCompoundDrawables(null, null, null, null);
				}else{
					Drawable popupDrawable = activity.getResources().getDrawable(R.drawable.ird_symbol_arrow);
					popupDrawable.setBounds(0, 0, popupDrawable.getMinimumWidth(),
							popupDrawable.getMinimumHeight());
					activity.titleView.setCompoundDrawables(null, null, popupDrawable, null);
				}
			}
		}
		// Set even when nothing was installed; the picker listener checks the block count itself.
		activity.titleView.setOnClickListener(new BlockPickerClickListener(this));
	}
}
