/*
 * Sends a cancel request for one order and parses the server's JSON boolean reply. When the reply
 * is true, it deletes the matching local OrderInfo row. The Boolean is returned as the result.
 * checkNetwork starts the request with this object as its listener.
 */
package com.drasavo.mobile.order.task;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.order.OrderInfo;

/**
 * 取消预定订单
 * 
 * @ClassName: CancelOrderTask
 * @Description: 取消预定订单
 * 
 */
public final class CancelOrderTask extends JsonResponseListener {
	/**
	 * Used both in the request URL and in the delete condition, so the server call and the local
	 * delete act on the same id.
	 */
	private Integer orderId;

	public CancelOrderTask(HttpCallback callback, Integer orderId) {
		super(callback, "CancelOrderListener");
		this.orderId = orderId;
	}

	@Override
	protected final Object parse(Object json) {
		// The cast and unboxing require the reply body to be a JSON boolean; anything else throws
		// out of parse.
		boolean canceled = (Boolean) json;
		// The local order row is removed only when the server reports success.
		if (canceled) OrderInfo.delete(app, OrderInfo.class, "orderId=" + orderId);
		return canceled;
	}

	public final void checkNetwork() {
		requestJson(
				HttpHelper.buildMobileUrl("/order/functions.json", "fn",
						"cancle", "orderId", orderId), this);
	}
}
