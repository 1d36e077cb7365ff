/*
 * Opens the organisation ListActivity through MainActivity.openActivity when clicked.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.org.activity.ListActivity;

final class OpenOrgListClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenOrgListClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // The import picks the ListActivity in the org package from several classes with that
        // name.
        mainActivity.openActivity(ListActivity.class);
    }

}
