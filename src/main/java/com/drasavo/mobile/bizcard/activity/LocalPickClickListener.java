/*
 * Reaches into MyImageActivity's package-visible dialog field, so the dialog must exist when the
 * click arrives. The picked image comes back to that activity, not to this listener.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * Closes the chooser dialog and picks a picture from the gallery, with result code 0.
 */
final class LocalPickClickListener extends ClickListener {

	private MyImageActivity activity;

	LocalPickClickListener(final MyImageActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(final View v) {
		activity.dialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Request code 0 must match the gallery branch in MyImageActivity.onActivityResult.
		activity.startActivityForResult(intent, 0);
	}
}
