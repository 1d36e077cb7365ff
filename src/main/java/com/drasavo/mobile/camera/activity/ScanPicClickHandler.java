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
		// Opens the camera list only when at least one camera is known.
		if (task.activity.cameras != null
				&& task.activity.cameras.size() > 0) {
			task.activity.toggleTypePopup();
		}
	}
}
