/*
 * Logs the user out from MenuActivity: it stops push, marks the app as logged out and logs out,
 * clears the device logger, asks the sync service to stop, then opens the login screen and closes
 * both the main frame and the menu.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class LogoutClickListener extends ClickListener { private MenuActivity activity;

    LogoutClickListener(MenuActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final void handleClick(View v) {
        this.activity.stopPushService();
        this.activity.app.loggedOut = true;
        this.activity.app.logout();
        this.activity.app.deviceLogger.clearAll();
        // 停止后台服务
        Intent intent = new Intent("com.drasavo.mobile.app.service.DataSynServiceStop");
        this.activity.startService(intent);
        Intent main = new Intent(this.activity, LoginActivity.class);
        // The login screen is started before the main frame and this menu are finished.
        this.activity.startActivity(main);
        this.activity.app.mainFrame.finish();
        this.activity.finish();
    }
}
