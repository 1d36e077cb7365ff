/*
 * Cancel button handler for RegisterActivity dialogs that adds no action, so the dialog just
 * closes and the activity stays.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class RegisterCancelListener extends BaseDialogListener {

    private RegisterActivity registerActivity;

    RegisterCancelListener(RegisterActivity activity) {
        this.registerActivity = activity;
    }

    /**
     * Nothing happens here beyond what BaseDialogListener does on a click.
     */
    @Override
    protected final void onDialogClick(DialogInterface dialogInterface) {
    }

}
