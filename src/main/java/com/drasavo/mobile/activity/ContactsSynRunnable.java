/*
 * Runs ContactsSynActivity.deleteGroupContacts against the activity reached through its
 * ConfirmActionListener owner.
 */
package com.drasavo.mobile.activity;

final class ContactsSynRunnable implements Runnable {

    private ConfirmActionListener owner;

    ContactsSynRunnable(ConfirmActionListener owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        // The activity is read at run time, not when the runnable is built.
        ContactsSynActivity.deleteGroupContacts(owner.host.activity);
    }

}
