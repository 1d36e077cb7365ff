/*
 * Logs the seek bar's progress while it moves, and acts only once the user lets go. Progress is
 * zero-based, so the label shown is one higher: with progress 0 and imgCount 12, progressView
 * reads "1/12".
 */
package com.drasavo.mobile.camera.activity;

import android.util.Log;
import android.widget.SeekBar;

final class PageSeekListener implements SeekBar.OnSeekBarChangeListener {

	private ScanPicActivity activity;

	PageSeekListener(ScanPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		Log.v("onProgressChanged()", String.valueOf(progress) + ", "
				+ String.valueOf(fromUser));
	}

	@Override
	public final void onStartTrackingTouch(SeekBar seekBar) {
		Log.v("onStartTrackingTouch()", String.valueOf(seekBar.getProgress()));
	}

	@Override
	public final void onStopTrackingTouch(SeekBar seekBar) {
		Log.v("onStopTrackingTouch()", String.valueOf(seekBar.getProgress()));
		// The gallery jumps to the index equal to the progress only on release, so dragging does
		// not scroll it.
		int progress = seekBar.getProgress();
		activity.progressView.setText((progress + 1) + "/" + activity.imgCount);
		activity.gallery.setSelection(progress);
	}
}
