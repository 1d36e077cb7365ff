/*
 * Shows the detail content field's cursor again on a long press, undoing the hidden cursor set at
 * creation.
 */
package com.drasavo.mobile.notice.activity;

import android.view.View;

final class DetailLongClickListener implements View.OnLongClickListener  {
    private DetailActivity activity;
    DetailLongClickListener(DetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final boolean onLongClick(View v) {
        activity.contentView.setCursorVisible(true);
        // Returning false leaves the long click unconsumed, so the field's own long-press handling
        // still runs.
        return false;
    }
}
