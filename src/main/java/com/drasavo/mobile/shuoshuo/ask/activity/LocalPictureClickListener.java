/*
 * Handles the gallery row of NewCommunityActivity's picker dialog by closing the activity's
 * pickerDialog and launching a system chooser for any image.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * The gallery row of the image-source dialog: closes the dialog and asks the system for an image.
 * Request code 0 is the gallery result in onActivityResult.
 */
final class LocalPictureClickListener extends ClickListener {
	private NewCommunityActivity activity;

	LocalPictureClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.pickerDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The picked image arrives only in the activity's onActivityResult; nothing here sees it.
		activity.startActivityForResult(intent, 0);
	}
}
