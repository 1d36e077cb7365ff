/*
 * Reloads the notice list from page 1 with the current keyword when the refresh button is tapped.
 */
package com.drasavo.mobile.shuoshuo.search.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * @about 刷新按钮监听器。
 */
final class RefreshClickListener extends ClickListener {
    private ListActivity activity;

    RefreshClickListener(ListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void handleClick(View v) {
        activity.loadPage(1);
    }

}
