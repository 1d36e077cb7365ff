/*
 * Serves OneToOneActivity's image-source dialog, which that activity keeps in bizcardDialog: a tap
 * closes it and opens a system chooser for any image.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * The gallery row of the image-source dialog: closes the dialog and asks the system for an image.
 * Request code 0 is the gallery result in onActivityResult.
 */
final class GalleryClickListener extends ClickListener {
	private OneToOneActivity activity;

	GalleryClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		activity.bizcardDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
		intent.setType("image/*");
		// Any other row that also starts with request code 0 lands in the same onActivityResult
		// branch.
		activity.startActivityForResult(intent, 0);
	}
}
