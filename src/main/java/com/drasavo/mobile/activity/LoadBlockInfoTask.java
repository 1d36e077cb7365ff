/*
 * Loads the occupier's blocks off the UI thread and fills DataSynActivity's block adapter when the
 * load completes.
 */
package com.drasavo.mobile.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.model.block.BlockInfo;

import java.util.List;

final class LoadBlockInfoTask extends AsyncTask {

	private DataSynActivity activity;

	LoadBlockInfoTask(DataSynActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final Object doInBackground(Object[] objects) {
		// The query uses the logged-in occupier and community held in app state.
		List<BlockInfo> _blocks = BlockInfo.getByOccupierId(activity.app,
				activity.app.occupier.occupierId, activity.app.occupier.communityId,
				false);
		return _blocks;
	}

	@Override
	protected final void onPostExecute(Object o) {
		List<BlockInfo> blocks = (List<BlockInfo>) o;
		// Only the first load fills the adapter; once blockList is set, later results are dropped.
		// Inserting blockNames[3] down to [0] at the front, then "全选", gives the order 全选, names
		// 0–3, fetched blocks. blockList is the same list, so it holds these five entries as well.
		if (null == activity.blockList) {
			activity.blockAdapter.clear();
			activity.blockList = blocks;
			for (int i = 3; i >= 0; i--) {
				BlockInfo single = new BlockInfo(activity.app);
				single.name = activity.blockNames[i];
				blocks.add(0, single);
			}
			//添加全选
			BlockInfo single = new BlockInfo(activity.app);
			single.name = "全选";
			blocks.add(0, single);
			activity.blockAdapter.addItems(blocks);
		}
	}

}
