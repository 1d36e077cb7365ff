/*
 * Click handler for the phone number text that asks the application to confirm a call to the
 * detail activity's current phone number, read at click time.
 */
package com.drasavo.mobile.food.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailDialListener extends ClickListener {
    private DetailActivity activity;

    DetailDialListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        this.activity.app.showCallConfirm(this.activity.detail.tel, "确认要拔打该商家电话么？");
    }
}
