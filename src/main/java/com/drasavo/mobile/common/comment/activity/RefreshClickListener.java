/*
 * Reloads the comment list from page 1 on click. Before the request, it shows the loading state in
 * both the list view and the activity's header.
 */
package com.drasavo.mobile.common.comment.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {
    private ListActivity activity;

    RefreshClickListener(ListActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View view) {
        activity.listView.showLoading();
        activity.showLoading();
        activity.loadPage(1);
    }
}
