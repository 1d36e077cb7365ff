/*
 * Click handler for the back button that finishes the list activity.
 */
package com.drasavo.mobile.food.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListBackListener extends ClickListener {
    private ListActivity activity;

    ListBackListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        this.activity.finish();
    }
}
