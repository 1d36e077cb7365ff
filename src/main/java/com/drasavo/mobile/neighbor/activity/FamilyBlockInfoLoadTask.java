/*
 * Reads the occupier's blocks in the background, stores them in the activity's groups field, and
 * then builds the family list view from the returned list if the activity is still alive.
 */
package com.drasavo.mobile.neighbor.activity;

import android.os.AsyncTask;
import android.util.Log;

import com.drasavo.mobile.app.model.block.BlockInfo;

import java.util.List;

/**
 * 家庭产证数据加载
 */
final class FamilyBlockInfoLoadTask extends AsyncTask{
	private ExpandListFamilyActivity activity;
	
	FamilyBlockInfoLoadTask(ExpandListFamilyActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected Object doInBackground(Object... params) {
		// groups is assigned on the worker thread, before onPostExecute runs; the final true
		// differs from the neighbor task, which passes false.
		activity.groups = BlockInfo.getByOccupierId(activity.app, activity.app.occupier.occupierId,
				activity.app.occupier.communityId, true);
		Log.d("DataSynListener", "blockInfo save...." + activity.groups.size());
		
		return activity.groups;
	}
	
	@Override
	protected void onPostExecute(Object result){
		List<BlockInfo> blockInfo = (List<BlockInfo>) result;
		if(activity.alive == true){
			ExpandListFamilyActivity.initListView(activity, blockInfo);
		}
	}
}
