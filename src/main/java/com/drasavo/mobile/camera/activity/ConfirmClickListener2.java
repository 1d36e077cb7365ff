/*
 * On a click, saves the current picture through ScanPicActivity.savePicture, but only when the
 * activity's currentImgId is not -1.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;

final class ConfirmClickListener2 implements View.OnClickListener {

	private ScanPicActivity activity;

	ConfirmClickListener2(ScanPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		// With currentImgId at -1 a click does nothing.
		if (activity.currentImgId != -1)
			ScanPicActivity.savePicture(activity);
	}
}
