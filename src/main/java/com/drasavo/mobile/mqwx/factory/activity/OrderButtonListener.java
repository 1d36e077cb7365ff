/*
 * Opens OrderActivity for the factory shown in DetailActivity. It passes the factory id as the
 * "factoryId" extra, which SubmitClickListener reads back when it builds the order.
 */
package com.drasavo.mobile.mqwx.factory.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.mqwx.order.activity.OrderActivity;

final class OrderButtonListener extends ClickListener {
    private DetailActivity detailActivity;

    OrderButtonListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    protected final void handleClick(View arg0) {
        Intent intent = new Intent(detailActivity, OrderActivity.class);
        intent.putExtra("factoryId", detailActivity.factoryId);
        detailActivity.startActivity(intent);
    }
}
