/*
 * Handles the update dialog's cancel button: it clears the app's dialog-showing flag and dismisses
 * the dialog. When the update is mandatory it then finishes the main frame; otherwise, if the app
 * is started, it posts a LogoutRunnable built from this listener to the owner's handler.
 */
package com.drasavo.mobile.app;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class UpdateCancelListener extends BaseDialogListener {
    final UpdateChecker owner;

    UpdateCancelListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    protected final void onDialogClick(DialogInterface dialog) {
        owner.app.updateDialogShowing = false;
        dialog.dismiss();
        if (owner.mandatory != null && owner.mandatory.equals("true")) {
            owner.app.mainFrame.finish();
        } else if (owner.app.isStarted) {
            owner.handler.post(new LogoutRunnable(this));
        }

    }
}
