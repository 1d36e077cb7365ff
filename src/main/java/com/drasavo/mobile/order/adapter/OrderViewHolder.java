/*
 * Caches one row's child views and image state. It is stored as the row layout's tag so bindView
 * can reach them.
 */
package com.drasavo.mobile.order.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class OrderViewHolder {
    private OrderListAdapter adapter;
    public OrderViewHolder(OrderListAdapter adapter) {
        this.adapter = adapter;
    }
    /**
     * Set after the row's first bind so its image loads only once.
     */
    public boolean loaded;
    public ImageView image;
    public Integer imageFileId;
    TextView typeView;
    TextView facnameView;
    TextView idView;
    TextView timeView;
    TextView statusView;
    Button cancelButton;
}
