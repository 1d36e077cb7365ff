/*
 * Runnable that GifLoader posts from postResult while gifState is -1; on the handler's thread it
 * only passes the loader's tag and name to the callback, if one is set.
 */
package com.drasavo.mobile.app.http.listener;

final class GifCallbackTask implements Runnable {
	private GifLoader gifLoader;

	GifCallbackTask(GifLoader gifLoader) {
		this.gifLoader = gifLoader;
	}

	@Override
	public final void run() {
		if (gifLoader.listener != null) {
			gifLoader.listener.onResult(gifLoader.tag, gifLoader.name);
		}
	}
}
