/*
 * Closes RegisterActivity when the bound view is clicked, abandoning registration.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RegisterFinishClickListener extends ClickListener {

    private RegisterActivity registerActivity;

    RegisterFinishClickListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        // Nothing is saved first; leaving is left to finish.
        registerActivity.finish();
    }

}
