/*
 * Handles a click by asking the app to show a call confirmation for the current factory's phone
 * number, using the same fixed prompt string.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DialConfirmListener extends ClickListener {
    private DetailActivity activity;

    DialConfirmListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        activity.app.showCallConfirm(activity.factory.tel, "确认要拔打该商家电话么？");
    }
}
