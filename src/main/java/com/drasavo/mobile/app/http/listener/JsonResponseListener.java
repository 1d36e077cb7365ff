/*
 * Base class for requests that return a JSON envelope: subclasses supply parse, and this class
 * sends the request, checks the network first, unwraps the envelope and reports on the Handler
 * thread. requestJson and postJson go through app.deviceLogger after checkNetwork passes, and
 * otherwise post a no-network notifier. onResponse puts the parsed value in result or an error
 * text in tag, then posts a success or failure notifier unless cancel has been called. With no
 * callback there is no Handler, so nothing is posted.
 */
package com.drasavo.mobile.app.http.listener;

import android.os.Handler;
import android.util.Log;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.common.NetworkUtil;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import pub.json.JsonParser;

public abstract class JsonResponseListener implements ResponseListener {
	protected HttpCallback listener;
	private Handler handler = null;

	/**
	 * Read by the posted notifiers; it is never reset, so it keeps an earlier value when a later
	 * response carries no usable data.
	 */
	Object result = null;
	protected String tag;
	/**
	 * Blocks only the final success or failure post; the 403 clear task is posted even after
	 * cancel.
	 */
	private boolean cancelFlag = false;

	protected String url;

	protected App app = App.getInstance();

	/**
	 * JSON解析
	 */
	protected abstract Object parse(Object json) throws JSONException;

	public JsonResponseListener(final HttpCallback listener, final String url) {
		this.listener = listener;
		if (listener != null) {
			handler = new Handler();
		}

		this.url = url;
	}

	/**
	 * 检查网络，如未打开，则提示
	 */
	private boolean checkNetwork() {
		// When canSubmit is false the check fails quietly; the toast shows only when submitting is
		// allowed but there is no connection.
		if (app.canSubmit) {
			if (!NetworkUtil.isConnected(app)) {
				final String fail = app
						.getResourceString(R.string.exception_network_detail);
				app.showToast(fail);

				return false;
			}
		} else {
			return false;
		}

		return true;
	}

	/**
	 * 发起消息
	 */
	public final void requestJson(final String jsonListUrl,
                                  final ResponseListener loader) {
		if (checkNetwork()) {
			Log.i("JsonDataListener<T>", "=====发请求===");

			Map<String, String> headers = new HashMap<String, String>();
			// Asks for gzip, unlike the image download, which sends an empty Accept-Encoding.
			headers.put("Accept-Encoding", "gzip");

			// The response goes to the loader argument, which need not be this object.
			app.deviceLogger.enqueue(jsonListUrl, null, headers,
					0, loader, null);
		} else {
			Log.i("JsonDataListener<T>", "=====不发请求===");

			if (handler != null && listener != null) {
				handler.post(new NoNetworkNotifier(this));
			}
		}
	}

	public final void postJson(final String path, Map params,
			final ResponseListener loader) {

		if (checkNetwork()) {

			app.deviceLogger.postForm(path, params, loader);
		} else {
			// Sets tag so the notifier can report the network failure; this path checks only the
			// handler, not the listener.
			tag = "ERROR_NO_NETWORK";
			if (handler != null) handler.post(new CallbackNotifier(this));
		}
	}

	@Override
	public final void onResponse(String targetUrl, byte[] data, String mime_type,
			String errorMsg) {

		// With a handler, any error message containing "403" also posts ListenerClearTask, before normal handling.
		if (handler != null && errorMsg != null && errorMsg.contains("403")) {
			handler.post(new ListenerClearTask(this));
		}

		boolean success = false;
		try {
			if (errorMsg == null || errorMsg.equals("")) {
				if (data == null || data.length == 0) {
					// An empty body counts as success, and parse is not called.
					success = true;
				} else {

					// Decodes with the platform default charset.
					String STR = new String(data);

					Log.d("JsonDataListener---------STR=", STR);

					JsonParser jp = JsonParser
							.parse(STR);

					System.gc();

					if (jp.isSuccess()) {
						Object e = jp.getData();

						// Literal "null" and "NULL" strings and JSONObject.NULL all count as no
						// data: parse is skipped but the call still succeeds.
						if (e != null && !"null".equals(e)
								&& !"NULL".equals(e)
								&& !JSONObject.NULL.equals(e)) {

							this.result = parse(e);
						}

						success = true;
					} else {

						// The server's message becomes tag, which the failure notifier can read.
						tag = jp.getMessage();
					}
				}
			} else {

				tag = errorMsg;
			}
		} catch (Exception e) {

			e.printStackTrace();

			// Any exception from parsing or from parse() ends here; success stays false, so the
			// failure notifier is posted.
			tag = "解析异常: " + e.getMessage();
		}

		Log.d("JsonDataListener<T>", "cancelFlag=" + cancelFlag);
		if (handler != null && !cancelFlag) {
			if (success) {
				handler.post(new ObjectCallbackNotifier(this));
			} else {

				handler.post(new CallbackNotifierAlt(this));
			}
		}
	}

	/**
	 * Does not stop the request in flight; it only keeps onResponse from posting its final
	 * notifier.
	 */
	public final void cancel() {
		Log.e("JsonDataListener<T>", "cancel被调用");
		cancelFlag = true;
	}
}
