/*
 * Finishes LoginActivity when the dialog it is registered on is cancelled, for example by Back or
 * an outside touch.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;
import android.util.Log;

final class LoginCancelListener implements DialogInterface.OnCancelListener {

    private LoginActivity loginActivity;

    LoginCancelListener(LoginActivity activity) {
        this.loginActivity = activity;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        Log.e("BaseActivity", "onCancelonCancel");
        // Closing the activity means a cancelled login dialog leaves the screen instead of
        // returning to the form.
        loginActivity.finish();
    }
}
