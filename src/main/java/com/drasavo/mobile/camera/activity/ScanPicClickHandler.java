package com.drasavo.mobile.camera.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ScanPicClickHandler extends ClickListener {

	private CameraLoadTask task;

	ScanPicClickHandler(CameraLoadTask task) {
		this.task = task;
	}

	@Override
	protected final void handleClick(View view) {
		// Refreshes only when the gallery exists and holds at least one picture.
		if (task.activity.gallery != null
				&& task.activity.gallery.size() > 0) {
			task.activity.refreshGallery();
		}
	}
}
