/*
 * Click handler for the terms dialog's agree button; it stores the consent in the app preferences
 * and then has the main handler close the dialog.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * 服务条款对话框中点击同意按钮：记下已同意，再关闭对话框
 * @see MainActivity
 *
 */
final class AgreeClickListener extends ClickListener {
	/**
	 * Gives the handler access to the preferences and main handler of the activity that shows the
	 * dialog.
	 */
	private MainActivity activity;

	AgreeClickListener(MainActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// The agreement is stored first, so the dialog is not shown again on the next start; the
		// main handler then closes it.
		this.activity.app.preferences.markAgreed();
		this.activity.mainHandler.sendEmptyMessage(0);
	}
}
