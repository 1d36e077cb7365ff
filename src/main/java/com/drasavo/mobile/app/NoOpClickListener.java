/*
 * OK-button listener for the "already latest version" dialog; its click does nothing, and the
 * AlertDialog closes itself after any button click.
 */
package com.drasavo.mobile.app;

import android.content.DialogInterface;

final class NoOpClickListener implements DialogInterface.OnClickListener {

    private UpdateChecker owner;

    NoOpClickListener(UpdateChecker owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
