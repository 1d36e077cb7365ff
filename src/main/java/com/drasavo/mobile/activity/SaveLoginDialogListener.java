package com.drasavo.mobile.activity;

import android.content.DialogInterface;

final class SaveLoginDialogListener implements DialogInterface.OnClickListener {

	private LoginActivity activity;

	SaveLoginDialogListener(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		activity.app.loggedIn = true;
		activity.app.guest = false;
		// The app-wide occupier is replaced before it is saved, so the rest of the app sees the
		// logged-in state right away.
		activity.app.occupier = activity.occupier;
		activity.occupier.loginTel = activity.tel;
		activity.occupier.isLogined = true;
		activity.occupier.save();
		activity.gotoNextPage();
	}
}
