/*
 * Closes the comment editor when its back control is clicked, by finishing the ShowActivity it was
 * given.
 */
package com.drasavo.mobile.common.comment.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class BackClickListener extends ClickListener {
    private ShowActivity activity;

    BackClickListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        activity.finish();
    }
}
