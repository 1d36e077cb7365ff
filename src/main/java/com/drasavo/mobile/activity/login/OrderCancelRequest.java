/*
 * Asks the server to cancel one order by id through "/order/functions.json" with "fn=cancle". The
 * response body is ignored, since parse returns null.
 */
package com.drasavo.mobile.activity.login;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

/**
 * 
 * <p>Title: OrderCancelRequest.java</p> 
 * @ClassName OrderCancelRequest 
 * <p>Description: 订单取消</p>
 *
 */
public final class OrderCancelRequest extends JsonResponseListener {
	
	private Integer orderId;
	
	public OrderCancelRequest(HttpCallback callback, Integer orderId,
			String loadingText) {
		super(callback, loadingText);
		this.orderId = orderId;
	}

	@Override
	protected Object parse(Object paramObject) {
		return null;
	}
	
	public void checkNetwork() {
		requestJson(HttpHelper.buildMobileUrl("/order/functions.json", "fn",
				"cancle", "orderId", orderId), this);
	}
	
}
