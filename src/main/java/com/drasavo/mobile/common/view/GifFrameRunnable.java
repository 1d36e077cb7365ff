/*
 * Posted by GifView on its Handler; each run advances one frame, and nextFrame decides whether to
 * post again.
 */
package com.drasavo.mobile.common.view;

/**
 * GIF的下一帧
 */
final class GifFrameRunnable implements Runnable {

	private GifView gifView;

	GifFrameRunnable(GifView gifView) {
		this.gifView = gifView;
	}

	@Override
	public final void run() {
		gifView.nextFrame();
	}
}
