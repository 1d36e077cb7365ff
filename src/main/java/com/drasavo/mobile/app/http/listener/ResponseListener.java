package com.drasavo.mobile.app.http.listener;

/**
 * Callback for a finished HTTP request; implementations treat a null or empty error message as
 * success.
 */
public abstract interface ResponseListener {
	/**
	 * 状态改变
	 *
	 * @param targetUrl
	 *            目标地址
	 * @param dataByte
	 *            返回数据
	 * @param error_msg
	 *            错误信息
	 */
	abstract void onResponse(String targetUrl, byte[] dataByte,
			String error_code, String error_msg);
}
