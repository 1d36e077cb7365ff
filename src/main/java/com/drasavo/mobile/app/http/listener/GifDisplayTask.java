/*
 * Runnable that GifLoader posts once a file path is known; on the handler's thread it asks the
 * GifView to show the image id, then reports the tag with a null name, skipping any target that is
 * null.
 */
package com.drasavo.mobile.app.http.listener;

final class GifDisplayTask implements Runnable {
	private GifLoader gifLoader;

	GifDisplayTask(GifLoader gifLoader) {
		this.gifLoader = gifLoader;
	}

	@Override
	public final void run() {
		if (gifLoader.gifView != null) {
			gifLoader.gifView.showImage(gifLoader.imageId);
		}

		if (gifLoader.listener != null) {
			gifLoader.listener.onResult(gifLoader.tag, null);
		}
	}
}
