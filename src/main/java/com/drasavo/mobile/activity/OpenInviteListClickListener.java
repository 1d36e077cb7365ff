/*
 * Listener bound to MainActivity rather than the menu that starts the neighbor InviteListActivity
 * with an empty intent, leaving the main activity underneath.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.neighbor.activity.InviteListActivity;

final class OpenInviteListClickListener extends ClickListener {
    private MainActivity activity;

    OpenInviteListClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final void handleClick(View v) {
        Intent intent = new Intent(this.activity, InviteListActivity.class);
        this.activity.startActivity(intent);
    }
}
