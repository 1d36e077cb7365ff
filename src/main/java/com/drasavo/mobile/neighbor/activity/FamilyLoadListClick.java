/*
 * Refreshes the family screen from its refresh button: it swaps the button for a loading
 * indicator, then chooses a request based on the open group.
 */
package com.drasavo.mobile.neighbor.activity;

import android.view.View;

import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.neighbor.contact.BlockInfoRequest;
import com.drasavo.mobile.neighbor.contact.CallLogListTask;
import com.drasavo.mobile.neighbor.contact.OccupierListRequest;
import pub.phone.PhoneUtils;

/**
 * 加载列表点击事件
 */
final class FamilyLoadListClick extends ClickListener {

	private ExpandListFamilyActivity activity;
	 
	FamilyLoadListClick(ExpandListFamilyActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		//隐藏刷新按钮，显示进度条
		activity.refreshButton.setVisibility(View.GONE);
		activity.loadingView.setVisibility(View.VISIBLE);
		// No open group (-1) reloads all family blocks, and group index 1 reloads the call log
		// from the phone's recent numbers. Any other index reloads the occupiers of that group's
		// block, with the index as a listener-name prefix, so group 3 gives
		// 3_OccupierListListener.
		if(activity.expandedGroup == -1){//刷新整个列表
			new BlockInfoRequest(activity).loadFamilyBlocks();
		}else if (activity.expandedGroup == 1) {//常用联系人
			new CallLogListTask(activity, PhoneUtils.getRecentNumbers(activity), "CallLogListListener")
						.checkNetwork();
		}else{
			new OccupierListRequest(activity,String.valueOf(((BlockInfo) activity.groups.get(activity.expandedGroup)).blockId),
					activity.expandedGroup+"_OccupierListListener").checkNetwork();
		}
	}

}
