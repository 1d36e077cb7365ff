/*
 * Starts registration again on RegisterActivity when the bound view is clicked.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RegisterRetryClickListener extends ClickListener {

    private RegisterActivity registerActivity;

    RegisterRetryClickListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        // Each click calls register again; nothing here blocks repeated clicks.
        registerActivity.register();
    }

}
