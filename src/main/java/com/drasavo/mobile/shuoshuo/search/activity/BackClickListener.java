/*
 * Closes the notice list screen when the return button is tapped by finishing the activity it was
 * built with.
 */
package com.drasavo.mobile.shuoshuo.search.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * @about 返回按钮监听器。
 */
final class BackClickListener extends ClickListener {
    private ListActivity activity;

    BackClickListener(ListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void handleClick(View v) {
        activity.finish();
    }
}
