/*
 * Sends the user from NewPasswordActivity back to the login screen, closing the password screen.
 */
package com.drasavo.mobile.activity;

import android.util.Log;
import android.view.View;

final class NewPasswordInitClickListener implements View.OnClickListener {

    private NewPasswordActivity newPasswordActivity;

    NewPasswordInitClickListener(NewPasswordActivity activity) {
        this.newPasswordActivity = activity;
    }

    @Override
    public final void onClick(View v) {
        Log.e("BaseActivity", "onClick");
        // Navigation and closing are both left to the activity method.
        newPasswordActivity.gotoLoginAndFinish();
    }
}
