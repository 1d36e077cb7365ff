/*
 * On click, guests get a toast and everyone else saves the bizcard through the show screen's
 * saveBizcard.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class ShowToastClickListener extends ClickListener {
    private ShowActivity activity;

    ShowToastClickListener(ShowActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        if (activity.app.guest) {
            Toast.makeText(activity, R.string.show_toast_text, 1000).show();
        } else {
            activity.saveBizcard();
        }
    }
}
