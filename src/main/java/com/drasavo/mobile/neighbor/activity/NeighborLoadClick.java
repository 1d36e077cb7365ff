/*
 * Refreshes the neighbor list: it replaces the refresh button with a loading indicator, then
 * reloads all blocks when no group is open, or the open group's occupiers otherwise.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.neighbor.contact.BlockInfoRequest;
import com.drasavo.mobile.neighbor.contact.OccupierListRequest;

/**
 * 加载列表点击事件
 */
final class NeighborLoadClick extends ClickListener {

	private ExpandListNeighborActivity activity;
	 
	NeighborLoadClick(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		//隐藏刷新按钮，显示进度条
		activity.refreshButton.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		//刷新整个列表
		if(activity.noGroupIndex == -1){
			new BlockInfoRequest(activity).checkNetwork();
		//刷新指定组
		}else{
			// The listener name is prefixed with the group index, so group 2 gives
			// 2_OccupierListListener.
			new OccupierListRequest(activity,String.valueOf(((BlockInfo) activity.blockList.get(activity.noGroupIndex)).blockId),
					activity.noGroupIndex+"_OccupierListListener").checkNetwork();
		}
	}

}
