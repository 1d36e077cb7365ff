/*
 * On the dialog's confirm button, shows the app's loading dialog and then starts the activity's
 * pending invite task through its network check.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.DialogInterface;

/**
 * 开始发送短信邀请任务
 */
final class InviteConfirmListener implements DialogInterface.OnClickListener {

	private InviteListActivity act;

	InviteConfirmListener(InviteListActivity act) {
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		act.app.showLoadingDialog();
		act.inviteTask.checkNetwork();

	}
}
