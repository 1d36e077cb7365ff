/*
 * Dialog button handler for MainActivity that adds no action of its own, so the button only closes
 * the dialog.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

final class NoOpDismissListener extends BaseDialogListener {

    private MainActivity mainActivity;

    NoOpDismissListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * Nothing happens here beyond what BaseDialogListener does on a click.
     */
    @Override
    protected final void onDialogClick(DialogInterface dialog) {
    }

}
