/*
 * Submits a repair order: checkNetwork builds one content line from the order's devices and other
 * device, posts it with occupier id, factory id and remark to the order endpoint, and returns the
 * raw response to the callback.
 */
package com.drasavo.mobile.dnwx.order;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.dnwx.OrderInfo;

import java.util.HashMap;
import java.util.Map;

import pub.util.StringUtils;

/**
 * 报修提交
 * 
 */
public final class OrderSubmitTask extends JsonResponseListener {

	private OrderInfo order;

	public OrderSubmitTask(HttpCallback callback, OrderInfo order) {
		super(callback, "DnwxOrderListener");
		this.order = order;
	}

	@Override
	protected final Object parse(Object response) {
		return response; // 原样返回
	}

	public final void checkNetwork() {
		// 接口
		String url = HttpHelper.buildMobileUrl("/dnwx/order/order.do");
		// 请求参数
		String contents = "" + StringUtils.join(order.getDevices(), ",");
		if (StringUtils.isNotEmpty(order.getOtherDevice())) {
			if (contents.length() > 0)
				contents += ",";
			contents += order.getOtherDevice();
		}
		if (contents.length() > 0)
			contents += " 坏了";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("occupierId", app.occupier.occupierId);
		params.put("factoryId", order.factoryId);
		params.put("content", contents);
		params.put("remark", order.remark);
		postJson(url, params, this);

	}

}
