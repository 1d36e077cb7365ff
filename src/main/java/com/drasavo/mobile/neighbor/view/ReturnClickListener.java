/*
 * Return-button click for OccupierHeaderView that finishes the activity and blocks further clicks
 * for 3 seconds.
 */
package com.drasavo.mobile.neighbor.view;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.widget.Button;

/** 3秒间隔点击事件 **/
final class ReturnClickListener implements View.OnClickListener {
	
	private OccupierHeaderView header;
	private Button button;
	private Handler handler;
	private Runnable runnable;
	
	/**
	 * @param header		本地header-view实例
	 * @param button		监听控件
	 * @param handler		延时执行的Handler
	 * @param runnable		重新启用按钮的任务
	 */
	ReturnClickListener(OccupierHeaderView header, Button button, Handler handler, Runnable runnable) {
		
		this.header = header;
		this.button = button;
		this.handler = handler;
		this.runnable = runnable;
	}

	/**
	 * The header's context must be an Activity for the cast to succeed. The button is disabled
	 * after finish is requested, and the runnable enables it again 3000 ms later, so taps in
	 * between do nothing.
	 */
	@Override
	public final void onClick(View event) {
		
		((Activity) header.getContext()).finish();
		// 设置按钮不可用
		button.setEnabled(false);
		// 3000毫秒后重新启用按钮
		handler.postDelayed(runnable, 3000);
	}
}
