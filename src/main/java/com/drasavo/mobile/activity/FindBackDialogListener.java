/*
 * Handles the confirm button of the find-back prompt: it opens FindBackActivity from the owner's
 * activity and then closes that activity.
 */
package com.drasavo.mobile.activity;

import android.content.DialogInterface;
import android.content.Intent;

import com.drasavo.mobile.common.BaseDialogListener;

final class FindBackDialogListener extends BaseDialogListener {

    private ShowAlertDialogRunnable owner;

    FindBackDialogListener(ShowAlertDialogRunnable owner) {
        this.owner = owner;
    }

    @Override
    protected final void onDialogClick(DialogInterface dialog) {
        Intent intent = new Intent(owner.activity, FindBackActivity.class);
        owner.activity.startActivity(intent);
        // Finishing after starting the new screen removes the current activity from the back
        // stack, so Back does not return to it.
        owner.activity.finish();
    }

}
