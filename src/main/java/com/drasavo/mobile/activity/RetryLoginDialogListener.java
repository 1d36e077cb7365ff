package com.drasavo.mobile.activity;

import android.content.DialogInterface;

final class RetryLoginDialogListener implements DialogInterface.OnClickListener {

private LoginActivity activity;

	RetryLoginDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// This retries by running the whole login flow again.
		activity.loginWithPwd(activity.tel, activity.savedPwd);
	}

}
