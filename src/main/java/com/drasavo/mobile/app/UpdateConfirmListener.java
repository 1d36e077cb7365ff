/*
 * Confirm-button listener for the update dialog: it opens the update URL through
 * UpdateChecker.openUpdateUrl, then dismisses the dialog.
 */
package com.drasavo.mobile.app;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class UpdateConfirmListener extends BaseDialogListener {
    private UpdateChecker owner;

    UpdateConfirmListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    protected final void onDialogClick(DialogInterface dialog) {
        owner.openUpdateUrl();
        dialog.dismiss();
    }
}
