/*
 * Opens ExpandListFamilyActivity through MainActivity.openActivity when clicked.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.neighbor.activity.ExpandListFamilyActivity;

final class OpenFamilyListClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenFamilyListClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // Launching is left to openActivity, which receives only the class.
        mainActivity.openActivity(ExpandListFamilyActivity.class);
    }

}
