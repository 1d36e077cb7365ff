/*
 * Posts a repair booking as JSON under the task name "SdwxOrderListener", which OrderActivity
 * matches; parse passes the raw response through unchanged.
 */
package com.drasavo.mobile.sdwx.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.sdwx.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import pub.util.StringUtils;

public final class OrderSubmitTask extends JsonResponseListener {

	private OrderInfo orderInfo;

	public OrderSubmitTask(HttpCallback listener, OrderInfo orderInfo) {
		super(listener, "SdwxOrderListener");
		this.orderInfo = orderInfo;
	}

	@Override
	protected final Object parse(Object object) {
		return object;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/sdwx/order/order.do");
		// The content is the device labels joined by commas, then the other device, then a fixed
		// suffix; devices [TV, fan] with other "oven" give "TV,fan,oven" followed by the suffix.
		String text = "";
		text += StringUtils.join(this.orderInfo.getDevices(), ",");
		if (StringUtils.isNotEmpty(this.orderInfo.getOtherDevice())) {
			if (text.length() > 0) {
				text += ",";
			}
			text += this.orderInfo.getOtherDevice();
		}
		// The suffix is added only when some device text was built.
		if (text.length() > 0) {
			text += " 坏了";
		}
		Map<String, Object> bizParams = new HashMap<String, Object>();
		bizParams.put("occupierId", this.app.occupier.occupierId);
		bizParams.put("factoryId", this.orderInfo.factoryId);
		bizParams.put("content", text);
		bizParams.put("remark", this.orderInfo.remark);
		this.postJson(url, bizParams, this);
	}

}
