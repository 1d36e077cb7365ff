/*
 * Opens the business-card ShowActivity from MainActivity with a plain intent when clicked.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

final class OpenShowClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenShowClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // Unlike ShowClickListener, this sends no "flag" extra.
        Intent intent = new Intent(mainActivity, ShowActivity.class);
        mainActivity.startActivity(intent);
    }

}
