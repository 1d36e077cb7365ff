package com.drasavo.mobile.imgcut.view;

import android.util.Log;

/**
 * <p>
 * Layout center runnable
 * </p>
 * 
 */
final class LayoutCenterRunnable implements Runnable {
	private CropImageView view;

	LayoutCenterRunnable(final CropImageView cropImageView) {
		this.view = cropImageView;
	}

	@Override
	public final void run() {

		// onLayout runs this only with a non-null highlightView. The overlay takes the current
		// matrix before zooming.
		Log.d("CropImageView", "onLayout mOnLayoutRunnable run");
		// We may have changed the highlight view's screenRect
		view.highlightView.imageMatrix.set(view.getImageMatrix());
		view.highlightView.updateScreenRect();
		view.zoomToHighlight(view.highlightView);
	}
}
