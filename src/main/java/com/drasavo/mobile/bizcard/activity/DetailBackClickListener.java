/*
 * Closes the detail screen when its back control is clicked, by finishing the activity it was
 * built with.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailBackClickListener extends ClickListener {
    private DetailActivity activity;

    DetailBackClickListener(DetailActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        activity.finish();
    }
}
