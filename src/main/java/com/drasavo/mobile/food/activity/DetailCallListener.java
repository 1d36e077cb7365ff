/*
 * Click handler for the call button that asks the application to confirm a call to the phone
 * number in the detail activity's current detail, read at click time.
 */
package com.drasavo.mobile.food.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailCallListener extends ClickListener {
    private DetailActivity activity;

    DetailCallListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        this.activity.app.showCallConfirm(this.activity.detail.tel, "确认要拔打该商家电话么？");
    }
}
