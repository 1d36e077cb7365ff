/*
 * Exit button in MainActivity's prompt: marks the app as exiting, releases the activity's
 * services, finishes the activity and then dismisses agreeDialog.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 提示框中点击退出按钮
 * @see MainActivity
 *
 */
final class MainExitClickListener extends ClickListener {
	private MainActivity activity;

	MainExitClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}
	@Override
	protected final void handleClick(View v) {
		this.activity.app.exiting = true;
		this.activity.releaseServices();
		this.activity.finish();
		this.activity.agreeDialog.dismiss();
	}
}
