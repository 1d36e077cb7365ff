/*
 * Opens MenuActivity from MainActivity with a plain intent when clicked.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class OpenMenuClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenMenuClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // Started directly rather than through openActivity, and carries no extras.
        Intent intent = new Intent(mainActivity, MenuActivity.class);
        mainActivity.startActivity(intent);
    }

}
