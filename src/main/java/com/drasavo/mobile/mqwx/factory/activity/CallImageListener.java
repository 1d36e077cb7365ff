/*
 * Handles clicks on the call button by asking the app to show a call confirmation for the
 * displayed factory's phone number.
 */
package com.drasavo.mobile.mqwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class CallImageListener extends ClickListener {
    private DetailActivity detailActivity;

    CallImageListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    protected final void handleClick(View arg0) {
        detailActivity.app.showCallConfirm(detailActivity.factoryInfo.tel, "确认要拔打该商家电话么？");
    }
}
