/*
 * Opens the ask-section ListActivity through MainActivity.openActivity when clicked.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.ask.activity.ListActivity;

final class OpenListClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenListClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // The import picks the ListActivity in the ask package from several classes with that
        // name.
        mainActivity.openActivity(ListActivity.class);
    }

}
