/*
 * Click handler for the refresh button that puts the list and the title bar into their loading
 * state and requests page 1 again. When that reply arrives, it replaces the listed rows.
 */
package com.drasavo.mobile.food.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListRefreshListener extends ClickListener {
    private ListActivity activity;

    ListRefreshListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        this.activity.pageList.showLoading();
        this.activity.showLoading();
        this.activity.loadPage(1);
    }
}
