/*
 * For the chatroom package's NewCommunityActivity, closes the activity's pickDialog and asks the
 * system for any image through an ACTION_GET_CONTENT chooser.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * The gallery row of the image-source dialog: closes the dialog and asks the system for an image.
 * Request code 0 is the gallery result in onActivityResult.
 */
final class PickLocalClickListener extends ClickListener {
	private NewCommunityActivity activity;

	PickLocalClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.pickDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// The listener returns right after launching; the chosen image reaches only the activity's
		// onActivityResult.
		activity.startActivityForResult(intent, 0);
	}
}
