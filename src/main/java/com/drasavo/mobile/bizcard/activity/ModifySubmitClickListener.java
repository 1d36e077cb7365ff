/*
 * On submit, asks the modify screen whether anything changed. If so it shows a confirm dialog
 * whose buttons save or finish; if not it just finishes.
 */
package com.drasavo.mobile.bizcard.activity;

import android.app.AlertDialog;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

final class ModifySubmitClickListener extends ClickListener {
    final ModifyActivity activity;

    ModifySubmitClickListener(ModifyActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        activity.checkChanged();
        if (activity.changed) {
            // Both dialog listeners receive this listener, whose package-visible activity field
            // they can reach, rather than the activity itself.
            new AlertDialog.Builder(activity)
                    .setTitle(activity.app.getResourceString(R.string.neighbor_invite_zy))
                    .setMessage(activity.getResources().getString(R.string.setting_qrbc))
                    .setPositiveButton(activity.getResources().getString(R.string.setting_submit),
                            new ModifyConfirmListener(this))
                    .setNegativeButton(activity.getResources().getString(R.string.setting_cancel),
                            new FinishOnClickListener(this)).show();
        } else {
            // With no changes there is nothing to confirm, so the screen closes directly.
            activity.finish();
        }
    }
}
