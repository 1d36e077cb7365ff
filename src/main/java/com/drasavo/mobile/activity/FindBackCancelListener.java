/*
 * Handles the cancel button of the find-back prompt that ShowAlertDialogRunnable builds.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class FindBackCancelListener extends BaseDialogListener {

    private ShowAlertDialogRunnable owner;

    FindBackCancelListener(ShowAlertDialogRunnable owner) {
        this.owner = owner;
    }

    /**
     * Adds no work of its own beyond what BaseDialogListener does on a click.
     */
    @Override
    protected final void onDialogClick(DialogInterface dialog) {
    }

}
