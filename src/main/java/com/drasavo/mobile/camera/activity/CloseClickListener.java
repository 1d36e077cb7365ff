/*
 * Closes the ScanPicActivity it was built with on any click.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;

final class CloseClickListener implements View.OnClickListener {

	private ScanPicActivity activity;

	CloseClickListener(ScanPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		activity.finish();
	}
}
