/*
 * Switches the order list to history mode when its button is clicked.
 */
package com.drasavo.mobile.order.activity;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class HistoryClickListener extends ClickListener {
    private ListActivity activity;

    HistoryClickListener(ListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final void handleClick(View v) {
        Log.d("ListActivity", "btnHistoryOrder.setOnClickListener!");
        // Nothing happens if history is already showing. Unlike NowOrderClickListener, it skips
        // loadOrders and only asks the server for page 1.
        if(this.activity.mode != 1) {
            this.activity.mode = 1;
            this.activity.titleView.setText(R.string.order_old);
            this.activity.adapter.setMode(activity.mode);
            this.activity.listView.reset();
            this.activity.loadPage(1);
        }
     }
}
