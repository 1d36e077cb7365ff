/*
 * Click handler for the order button that opens OrderActivity and passes the detail screen's
 * factoryId as the "factoryId" extra. The id is read when the button is clicked, so it matches
 * whatever the activity holds then.
 */
package com.drasavo.mobile.food.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.food.order.activity.OrderActivity;

final class DetailOrderListener extends ClickListener {
    private DetailActivity activity;

    DetailOrderListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        Intent intent = new Intent(activity, OrderActivity.class);
        intent.putExtra("factoryId", activity.factoryId);
        activity.startActivity(intent);
    }
}
