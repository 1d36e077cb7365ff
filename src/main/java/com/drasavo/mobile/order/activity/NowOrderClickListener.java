/*
 * Switches the order list back to current orders when its button is clicked.
 */
package com.drasavo.mobile.order.activity;

import android.util.Log;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class NowOrderClickListener extends ClickListener {
    private ListActivity activity;

    NowOrderClickListener(ListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final void handleClick(View v) {
       Log.d("ListActivity", "btnNowOrder.setOnClickListener!");
       // Nothing happens if current orders are already showing. mode is set before setMode,
       // loadOrders and loadPage because all three read it.
       if(this.activity.mode != 0) {
            this.activity.mode = 0;
            this.activity.titleView.setText(R.string.order_now);
            this.activity.adapter.setMode(activity.mode);
            this.activity.listView.reset();
            this.activity.loadOrders();
            this.activity.loadPage(1);
       }
    }
}
