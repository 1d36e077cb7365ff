/*
 * Opens the FragmentTabs screen from MainActivity with a plain intent when clicked.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.jzfw.factory.activity.FragmentTabs;

final class OpenFragmentTabsClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenFragmentTabsClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // Starts the screen directly, bypassing MainActivity.openActivity, with no extras.
        Intent intent = new Intent(mainActivity, FragmentTabs.class);
        mainActivity.startActivity(intent);
    }

}
