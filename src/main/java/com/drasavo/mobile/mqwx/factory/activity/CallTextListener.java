/*
 * Handles clicks on the phone number text by showing the same call confirmation as the call
 * button, for the factory's number.
 */
package com.drasavo.mobile.mqwx.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class CallTextListener extends ClickListener {
    private DetailActivity detailActivity;

    CallTextListener(DetailActivity detailActivity) {
        this.detailActivity = detailActivity;
    }

    @Override
    protected final void handleClick(View arg0) {
        detailActivity.app.showCallConfirm(detailActivity.factoryInfo.tel, "确认要拔打该商家电话么？");
    }
}
