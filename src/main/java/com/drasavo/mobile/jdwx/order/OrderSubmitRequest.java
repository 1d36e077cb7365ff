/*
 * Posts an order as JSON to the mobile /jdwx/order/order.do endpoint and passes the response on
 * unchanged to the callback under the "JdwxOrderListener" tag. checkNetwork builds a content text
 * from the chosen devices and any other device, and sends it with the occupier id, factory id and
 * remark.
 */
package com.drasavo.mobile.jdwx.order;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.jdwx.OrderInfo;
import pub.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class OrderSubmitRequest extends JsonResponseListener
{
	private OrderInfo orderInfo;

	/**
	 * Submits the given order to the factory.
	 * 
	 * @param listener
	 *            {@link HttpCallback}
	 * @param orderInfo
	 */
	public OrderSubmitRequest(HttpCallback listener, OrderInfo orderInfo)
	{
		super(listener, "JdwxOrderListener");
		this.orderInfo = orderInfo;
	}

	@Override
	protected final Object parse(Object obj)
	{
		return obj;
	}

	public final void checkNetwork()
	{
		String path = HttpHelper.buildMobileUrl("/jdwx/order/order.do");
		String content = "";
		// Devices and the other device are joined with commas and " 坏了" is appended only if the
		// result is non-empty, e.g. devices TV and Fridge plus other Fan give "TV,Fridge,Fan 坏了".
		content += StringUtils.join(this.orderInfo.getDevices(), ",");
		if (StringUtils.isNotEmpty(this.orderInfo.getOtherDevice()))
		{
			if (content.length() > 0)
			{
				content += ",";
			}
			content += this.orderInfo.getOtherDevice();
		}
		if (content.length() > 0)
		{
			content += " 坏了";
		}

		Map<String, Object> reqParams = new HashMap<String, Object>();
		reqParams.put("occupierId", app.occupier.occupierId);
		reqParams.put("factoryId", this.orderInfo.factoryId);
		reqParams.put("content", content);
		reqParams.put("remark", this.orderInfo.remark);

		postJson(path, reqParams, this);
	}

}
