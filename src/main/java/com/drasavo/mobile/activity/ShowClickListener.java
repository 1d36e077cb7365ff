package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

/**
 * Opens ShowActivity only when exactly one menu item is assigned; otherwise shows a toast.
 */
final class ShowClickListener extends ClickListener {

    private MainActivity mainActivity;

    ShowClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void onClicked(View v) {
        if (mainActivity.menuItems == null || mainActivity.menuItems.size() != 1) { //没有分配权限或权限不止一个
            mainActivity.exitToast.show();
            // Cancels any pending message 0 before queuing a new one, so repeated taps keep one
            // timer, 2000 ms from the last tap.
            mainActivity.messageHandler.removeMessages(0);
            mainActivity.messageHandler.sendEmptyMessageDelayed(0, 2000);
        } else { //有分配权限
            Intent intent = new Intent(mainActivity, ShowActivity.class);
            intent.putExtra("flag", true);
            mainActivity.startActivity(intent);
        }
    }

}
