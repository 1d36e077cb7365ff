/*
 * Reloads page 1 for the current mode when refresh is clicked. Because page 1 replaces the list,
 * the old rows are discarded rather than appended to.
 */
package com.drasavo.mobile.order.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {
    private ListActivity activity;

    RefreshClickListener(ListActivity activity) {
        this.activity = activity;
    }
    
    @Override
    protected final void handleClick(View v) {
        activity.loadPage(1);
    }
}
