/*
 * Handles a click by resetting the fragment's list state, showing the loading indicator and
 * requesting page 1 again.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {
    private JzfwListFragment fragment;

    RefreshClickListener(JzfwListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final void handleClick(View view) {
        this.fragment.pageListView.resetState();
        this.fragment.showLoading();
        this.fragment.loadPage(1);
    }
}
