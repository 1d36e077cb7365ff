/*
 * Holds one row's order fields and list position. It is attached to the row's action button so the
 * touch listener can read it.
 */
package com.drasavo.mobile.order.adapter;

public final class OrderItemTag {
    private OrderListAdapter adapter;
    public OrderItemTag(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
    public Integer orderId;
    public Integer factoryId;
    public String factoryName;
    public Integer specId;
    public Integer position;
}
