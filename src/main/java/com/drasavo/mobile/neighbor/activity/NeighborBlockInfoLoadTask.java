/*
 * Loads the occupier's blocks in the background into blockList, then builds the neighbor list with
 * initExpandList if the activity is still alive. onPostExecute ignores its result argument.
 */
package com.drasavo.mobile.neighbor.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.model.block.BlockInfo;

/**
 * 产证数据加载
 */
final class NeighborBlockInfoLoadTask extends AsyncTask{
	private ExpandListNeighborActivity activity;
	
	NeighborBlockInfoLoadTask(ExpandListNeighborActivity activity){
		this.activity = activity;
	}

	@Override
	protected Object doInBackground(Object... params) {
		// This passes false, where the family task passes true for the same query.
		activity.blockList = BlockInfo.getByOccupierId(activity.app, activity.app.occupier.occupierId,
				activity.app.occupier.communityId, false);
		return activity.blockList;
	}
	
	@Override
	protected void onPostExecute(Object result){
		if(activity.alive == true){
			activity.initExpandList();
		}
	}
}
