/*
 * Dialog button handler that closes RegisterActivity when the button is pressed.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class RegisterDismissListener extends BaseDialogListener {

    private RegisterActivity registerActivity;

    RegisterDismissListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    @Override
    protected final void onDialogClick(DialogInterface dialogInterface) {
        // Finishing the activity also ends the registration flow, not just the dialog.
        registerActivity.finish();
    }

}
