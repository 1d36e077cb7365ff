/*
 * Handles a click by opening OrderActivity and passing the detail screen's factoryId as an extra,
 * which SubmitClickListener later reads with getInt.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.jzfw.order.activity.OrderActivity;

final class OrderClickListener extends ClickListener {
    private DetailActivity activity;

    OrderClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("factoryId", activity.factoryId);
        activity.startActivity(intent);
    }
}
