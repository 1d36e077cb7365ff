/*
 * Closes the order list screen when the return button is clicked, through the ClickListener base
 * class's handleClick hook.
 */
package com.drasavo.mobile.order.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class BackClickListener extends ClickListener {
    private ListActivity activity;

    BackClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        activity.finish();
    }
}
