/*
 * Click handler for the home button; it finishes the list activity exactly as the back button
 * does.
 */
package com.drasavo.mobile.food.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ListHomeListener extends ClickListener {
    private ListActivity activity;

    ListHomeListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        this.activity.finish();
    }
}
