/*
 * Posts a food order for the current occupier as JSON and reports back under the callback tag
 * "FoodOrderListener". checkNetwork copies the factory, party size, seat type, service time and
 * remark from the given OrderInfo into a map. It posts that map to the order endpoint, with this
 * object as the listener.
 */
package com.drasavo.mobile.food.request;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.food.OrderInfo;

import java.util.HashMap;
import java.util.Map;

public final class OrderSubmitListener extends JsonResponseListener {
    private OrderInfo order;

    public OrderSubmitListener(HttpCallback callback, OrderInfo order) {
        super(callback, "FoodOrderListener");
        this.order = order;
    }

    @Override
    protected final Object parse(Object response) {
        // The reply body is not read, so the parsed result is always null.
        return null;
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/food/order/order.do", new Object[0]);
        Map map = new HashMap();
        map.put("occupierId", this.app.occupier.occupierId);
        map.put("factoryId", this.order.factoryId);
        map.put("manCount", this.order.manCount);
        map.put("seatType", this.order.seatType);
        map.put("serviceTime", this.order.serviceTime);
        map.put("remark", this.order.remark);
        this.postJson(url, map, this);
    }
}
