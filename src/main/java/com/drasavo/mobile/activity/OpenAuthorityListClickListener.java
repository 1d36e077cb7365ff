/*
 * Opens AuthorityListActivity through MainActivity.openActivity when the bound view is clicked.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.authority.activity.AuthorityListActivity;
import com.drasavo.mobile.common.ClickListener;

final class OpenAuthorityListClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenAuthorityListClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // openActivity takes the class, so MainActivity decides how the screen is launched.
        mainActivity.openActivity(AuthorityListActivity.class);
    }

}
