/*
 * Loads a server image by id into an ImageView. It uses the local copy when the service controller
 * has one and otherwise downloads through HttpRequestHandler with itself as listener. A successful
 * download saves the bytes and posts an ImageDecodeTask; a failure or a null id posts a fallback
 * notifier. All view and callback work is posted to a Handler created on the constructing thread,
 * so that thread needs a Looper.
 */
package com.drasavo.mobile.app.http.listener;

import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.HttpRequestHandler;

import java.util.HashMap;
import java.util.Map;

public final class ImageLoader implements ResponseListener {

	App app;

	/** 存储图片的本地路径 */
	String localPath;

	ImageView imageView;

	/** 具体的监听器对象，onResult()和onError()的具体实现 */
	protected HttpCallback listener;
	
	protected String tag;

	protected String errorMessage;

	private String url;

	/**
	 * -1 means no placeholder drawable, so showFallback() then only reports the error.
	 */
	int resourceId = -1;

	/** 圆角图标 */
	boolean circle = false;
	
	boolean fromFile = false;
	
	private Integer imageId;
	
	private Handler handler = new Handler();
	
	/**
	 * This is the only public form that sets fromFile, so the image is decoded at full size.
	 */
	public ImageLoader(ImageView imageView, Integer id) {
		this(imageView, id, -1, false, true);
	}

	public ImageLoader(ImageView imageView, Integer imageId, byte isCircle) {
		this(imageView, imageId, -1, false, false);
	}

	public ImageLoader(ImageView imageView, Integer imageId, int resourceId) {
		this(imageView, imageId, resourceId, false, false);
	}

	public ImageLoader(ImageView imageView, Integer imageId, boolean isCircle) {
		this(imageView, imageId, -1, isCircle, false);
	}

	private ImageLoader(ImageView imageView, Integer imageId, int resourceId, boolean isCicle, boolean fromFile) {
		this.imageView = imageView;
		this.resourceId = resourceId;
		this.imageId = imageId;
		this.app = App.getInstance();
		this.url = HttpHelper.buildMobileUrl(
				"/common/file/get.do?id=" + imageId);
		this.listener = null;
		this.tag = "ImageListener";
		this.circle = isCicle;
		this.fromFile = fromFile;
	}

	/**
	 * 资源加载失败，显示默认图标
	 */
	private void showFallback() {
		if (resourceId != -1) {
			handler.post(new ImageErrorNotifier(this));
		} else {
			handler.post(new ImageFailureNotifier(this));
		}
	}

	/**
	 * 资源加载成功，显示图片
	 */
	private void showImage() {
		if (localPath != null) {
			handler.post(new ImageDecodeTask(this));
		}
	}

	public final void load() {
		if (imageId != null) {
			// 先从本地缓存取图片路径
			localPath = app.serviceController.getSysFilePath(imageId);
	        // Downloads only when no local copy exists, as a GET with no body at priority 1.
	        if (localPath == null && url != null) {
	        	String url = this.url;
	     		Map headers = new HashMap();
	     		headers.put(
	     				"Accept-Encoding", "");
	     		HttpRequestHandler.getInstance().enqueue(url, null, headers,
	     				1, this, null);
	     	} else {
				showImage();
			}
		} else {
			showFallback();
		}
	}

	@Override
	public final void onResponse(String tag, byte[] data, String contentEncoding, String errorMessage) {
		boolean finished = false;
		// Success needs empty error text and a non-empty body; the path of the saved file then
		// becomes localPath.
		if ((null == errorMessage || errorMessage.equals("")) && null != data && data.length != 0) {
			this.localPath = app.serviceController.saveSysFile(imageId, data, contentEncoding);
			finished = true;
		}
		if (!finished) {
			Log.e("ImageListener", "load image:" + tag + " error:" + errorMessage);
			showFallback();
		} else {
			showImage();
		}
	}

}
