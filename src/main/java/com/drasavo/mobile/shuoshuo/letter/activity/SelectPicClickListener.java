/*
 * Opens the image-source chooser: its getby_local row is wired to GalleryClickListener and its
 * getby_camera row to CameraClickListener.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.view.View;
import android.widget.RelativeLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class SelectPicClickListener extends ClickListener {
	
	private OneToOneActivity activity;
	
	SelectPicClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View sourceView) {
		// Saved first because onResume rewrites contentEdit from app.draftContent on return from
		// the camera, gallery or crop screen.
		activity.app.draftContent = activity.contentEdit.getText().toString();
		// A new one is built only when none exists or the previous one is not showing, so repeated
		// taps do not stack a second one.
		if (activity.bizcardDialog == null || !activity.bizcardDialog.isShowing()) {
			activity.bizcardDialog = new com.android.a.a(activity, R.layout.bizcard_dialog);
			
			RelativeLayout llByLocal = (RelativeLayout)activity.bizcardDialog.findViewById(R.id.getby_local);
			RelativeLayout llCamera = (RelativeLayout)activity.bizcardDialog.findViewById(R.id.getby_camera);
			llByLocal.setOnClickListener(new GalleryClickListener(activity));
			llCamera.setOnClickListener(new CameraClickListener(activity));
			activity.bizcardDialog.show();
		}
	}
}
