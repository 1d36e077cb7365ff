/*
 * Shows an image from a server-relative URL in an ImageView. load posts ImageBitmapTask when url
 * is not empty, and otherwise posts one of two notifiers that pendingState picks. fetchBitmap does
 * the blocking download that the task calls. As a ResponseListener, onResponse saves non-empty
 * data through the service controller, keeps the returned path and posts the task again; an error
 * or empty data takes the notifier path instead. The Handler is created with the object, so every
 * post runs on the thread that built the loader.
 */
package com.drasavo.mobile.app.http.listener;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import pub.util.StringUtils;

public final class ImageLoader2 implements ResponseListener {
	ImageView imageView;
	protected HttpCallback listener;
	private Handler handler = new Handler();

	String url;
	protected String name;
	protected String tag;
	private Integer cacheId;

	/**
	 * -1 makes postResult post ImageCompleteNotifier; any other value makes it post
	 * ImageFallbackNotifier.
	 */
	int pendingState = -1;

	/**
	 * 是否加圆角
	 */
	boolean roundCorners = false;

	/**
	 * 文件在本地
	 */
	boolean localFile = false;

	String imagePath;

	App app;

	private ImageLoader2(ImageView iv, String url) {
		this.imageView = iv;
		this.app = App.getInstance();
		this.listener = null;
		this.url = url;
		this.tag = "ImageUrlListener";
		this.roundCorners = false;
		this.localFile = false;
	}

	/**
	 * 返回 bitmap
	 */
	final Bitmap fetchBitmap(String url) {
		Bitmap bmp = null;
		try {
			// The server base URL from preferences is put in front, so url must be a path relative
			// to that server.
			URLConnection conn = new URL(app.preferences.getServerUrl() + url).openConnection();
			InputStream in = conn.getInputStream();
			BufferedInputStream bis = new BufferedInputStream(in);

			// Returns null when the stream does not decode; on an exception bmp also stays null,
			// so callers must handle null.
			bmp = BitmapFactory.decodeStream(bis);
			bis.close();
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return bmp;
	}

	private void postResult() {
		if (pendingState != -1) {
			handler.post(new ImageFallbackNotifier(this));
		} else {
			handler.post(new ImageCompleteNotifier(this));
		}
	}

	private void postImage() {
		// Repeats load's check, so a call from onResponse with an empty url posts nothing.
		if (StringUtils.isNotEmpty(url)) {
			handler.post(new ImageBitmapTask(this));
		}
	}

	/**
	 * 加载图片
	 */
	public final void load() {
		if (StringUtils.isNotEmpty(url)) {
			postImage();
		} else {
			postResult();
		}
	}

	@Override
	public final void onResponse(String targetUrl, byte[] data,
			String error_code, String error_msg) {
		if (error_msg == null || error_msg.equals("")) {
			// Empty or missing data falls through to the error log and postResult, just like an
			// error message.
			if (data != null && data.length != 0) {

				// The third onResponse argument goes unchanged to saveSysFile.
				imagePath = app.serviceController.saveSysFile(cacheId, data, error_code);

				// localFile is still false here, so the task fetches from url again instead of
				// decoding imagePath.
				postImage();
				return;
			}
		}

		Log.e("ImageUrlListener", "load image:" + targetUrl + " error:"
				+ error_msg);

		postResult();
	}

	/**
	 * The second argument sets url, not the imagePath field, and the byte is ignored.
	 */
	public ImageLoader2(ImageView iv, String imagePath, byte goneable) {
		this(iv, imagePath);
	}
}
