/*
 * Delayed task that re-enables the header's return button after ReturnClickListener has disabled
 * it.
 */
package com.drasavo.mobile.neighbor.view;

import android.widget.Button;

/** 重新启用按钮 **/
final class ReenableRunnable implements Runnable {
	
	private OccupierHeaderView headerView;
	private Button button;
	
	ReenableRunnable(OccupierHeaderView headerView, Button button) {
		
		this.headerView = headerView;
		this.button = button;
	}
	
	@Override
	public final void run() {
		
		button.setEnabled(true);
	}
}
