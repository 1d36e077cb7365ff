/*
 * Handles the neighbor screen's back button. Inside the main frame it closes itself and resets the
 * frame to its first tab. When standalone it starts the frame activity before finishing, so the
 * user lands on the main frame.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.common.ClickListener;

/**
 * 单击返回按钮事件
 */
final class NeighborBackClick extends ClickListener {

	private ExpandListNeighborActivity activity;
	
	NeighborBackClick(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (activity.isFrame) {
			activity.finish();
			activity.app.mainFrame.resetToFirstTab();
		} else {
			Intent intent = new Intent(activity,FrameActivity.class);
			activity.startActivity(intent);
			activity.finish();
		}
	}

}
