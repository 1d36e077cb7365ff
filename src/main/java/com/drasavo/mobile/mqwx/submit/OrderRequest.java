/*
 * Posts an order as JSON to the order endpoint and reports under the tag "MqwxOrderListener",
 * which OrderActivity checks. parse hands the response back unchanged.
 */
package com.drasavo.mobile.mqwx.submit;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.mqwx.OrderInfo;
import pub.util.StringUtils;

import java.util.HashMap;
import java.util.Map;

public final class OrderRequest extends JsonResponseListener {
    private OrderInfo order;

    public OrderRequest(HttpCallback activity, OrderInfo order) {
        super(activity, "MqwxOrderListener");
        this.order = order;
    }

    @Override
    protected final Object parse(Object obj) {
        return obj;
    }

    public final void checkNetwork() {
        String requestUrl = HttpHelper.buildMobileUrl("/mqwx/order/order.do");
        // content joins the checked devices with commas and appends the other-device text, after a
        // comma when devices exist. It then adds a fixed suffix when the result is non-empty.
        // Devices A and B with other C give "A,B,C 坏了".
        String content = "" + StringUtils.join(order.getDevices(), ",");
        if (StringUtils.isNotEmpty(order.getOtherDevice())) {
            if (content.length() > 0) {
                content = content + ",";
            }
            content = content + order.getOtherDevice();
        }
        if (content.length() > 0) {
            content = content + " 坏了";
        }
        Map params = new HashMap();
        // The occupier id comes from the app's current occupier, not from the order.
        params.put("occupierId", app.occupier.occupierId);
        params.put("factoryId", order.factoryId);
        params.put("content", content);
        params.put("remark", order.remark);
        postJson(requestUrl, params, this);
    }
}
