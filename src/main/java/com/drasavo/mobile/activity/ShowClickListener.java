package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

/**
 * Opens ShowActivity only when exactly one menu item is assigned; otherwise shows the grid menu.
 */
final class ShowClickListener extends ClickListener {

    private MainActivity mainActivity;

    ShowClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        if (mainActivity.menuItems == null || mainActivity.menuItems.size() != 1) { //没有分配权限或权限不止一个
            // The grid of the security entries built by initMenu.
            mainActivity.menuDialog.show();
            mainActivity.app.subMenuOpen = true;
        } else { //有分配权限
            Intent intent = new Intent(mainActivity, ShowActivity.class);
            intent.putExtra("flag", true);
            mainActivity.startActivity(intent);
        }
    }

}
