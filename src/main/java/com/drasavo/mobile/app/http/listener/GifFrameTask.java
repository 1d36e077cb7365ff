/*
 * Runnable that GifLoader posts from postResult when gifState is not -1; it shows that state value
 * on the GifView, then reports tag and name to the callback, skipping any target that is null.
 */
package com.drasavo.mobile.app.http.listener;

final class GifFrameTask implements Runnable {
	private GifLoader gifLoader;

	GifFrameTask(GifLoader gifLoader) {
		this.gifLoader = gifLoader;
	}

	@Override
	public final void run() {
		if (gifLoader.gifView != null) {
			gifLoader.gifView.showImage(gifLoader.gifState);
		}

		if (gifLoader.listener != null) {
			gifLoader.listener.onResult(gifLoader.tag, gifLoader.name);
		}
	}
}
