/*
 * Loads the image for one file id into a GifView. load first asks the service controller for a
 * stored file; if there is none, it queues a download into a new file, and otherwise it posts a
 * display task at once. Results return through a Handler made in the constructor, so construction
 * needs a thread with a Looper, and the posted Runnables read this object's package-private
 * fields. onResponse is the download callback: success posts the display task, and failure deletes
 * the target file and posts the result task. With neither a view nor a callback, no Handler exists
 * and nothing is posted.
 */
package com.drasavo.mobile.app.http.listener;

import android.os.Handler;
import android.util.Log;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.HttpRequestHandler;
import com.drasavo.mobile.common.view.GifView;

import java.io.File;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import pub.util.DateUtils;

public final class GifLoader implements ResponseListener {
	GifView gifView;
	private App app;

	private Handler handler = null;

	Integer imageId;

	private String downloadUrl;

	protected HttpCallback listener;

	private String filePath;

	protected String name;
	protected String tag;

	/**
	 * -1 makes postResult choose GifCallbackTask; any other value makes it choose GifFrameTask.
	 */
	int gifState = -1;

	public GifLoader(GifView gifView, Integer imageId) {
		this(gifView, imageId, null);
	}

	public GifLoader(GifView gifView, Integer imageId, HttpCallback listener) {
		this.gifView = gifView;
		this.gifState = -1;
		this.imageId = imageId;
		this.app = App.getInstance();
		// The URL is built even for a null id, giving id=null, but load checks imageId before it
		// uses the URL.
		this.downloadUrl = HttpHelper
				.buildMobileUrl("/common/file/get.do?id=" + imageId);

		this.listener = listener;

		this.tag = "GifListener";
		// The Handler exists only when someone must be told; postResult and postCached do nothing
		// while it is null.
		if (this.gifView != null || listener != null) {
			handler = new Handler();
		}
	}

	private void postResult() {
		if (handler != null) {
			// Chooses which task reports a missing or failed image.
			if (gifState != -1) {
				handler.post(new GifFrameTask(this));
			} else {
				handler.post(new GifCallbackTask(this));
			}
		}
	}

	private void postCached() {
		// Needs both a known file path and a Handler; otherwise the display step is dropped
		// without notice.
		if (filePath != null && handler != null) {
			handler.post(new GifDisplayTask(this));
		}
	}

	/**
	 * 加载图片
	 */
	public final void load() {
		Log.d("test", "loadImage");
		if (imageId != null) {

			// A non-null path means the file is already stored, so no download is made.
			this.filePath = this.app.serviceController.getSysFilePath(imageId);
			Log.d("test", "imgPath=" + filePath + " id=" + imageId);
			if (filePath == null && downloadUrl != null) {
				// A null directory ends the load through postResult, as if it had failed.
				File cpath = app.serviceController.ensureSysDir(imageId);

				if (cpath != null) {
					Date date = new Date();
					// The target is the directory plus a date-stamped .png name; onResponse
					// deletes this same path if the download fails.
					filePath = cpath.getAbsolutePath() + "/"
							+ DateUtils.format(date, "yyyymmdd") + ".png";

					Map<String, String> headers = new HashMap<String, String>();
					headers.put("Accept-Encoding", "");
					// Registers this loader as the listener, so onResponse runs when the transfer
					// ends; filePath goes in as the destination.
					HttpRequestHandler.getInstance().enqueue(downloadUrl, null, headers,
										  1, this, filePath);
				} else {
					postResult();
				}
			} else {
				postCached();
			}
		} else {
			postResult();
		}
	}

	@Override
	public final void onResponse(String targetUrl, byte[] data,
			String mime_type, String errorMsg) {
		// Success depends only on errorMsg; the data array is never read, since the display step
		// uses filePath.
		if (errorMsg == null || errorMsg.equals("")) {
			postCached();
		} else {
			Log.e("GifListener", "load image:" + targetUrl + " error:"
					+ errorMsg);

			// Removes whatever was written, so a later load finds no stored file and tries the
			// download again.
			File file = new File(filePath);
			if (file.exists()) {
				file.delete();
			}

			postResult();
		}
	}
}
