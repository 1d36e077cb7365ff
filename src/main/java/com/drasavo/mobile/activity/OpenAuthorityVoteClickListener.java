/*
 * Opens AuthorityVoteActivity from MainActivity with a plain intent when clicked.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.authority.activity.AuthorityVoteActivity;
import com.drasavo.mobile.common.ClickListener;

final class OpenAuthorityVoteClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenAuthorityVoteClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // Builds the intent here instead of using openActivity, so no logic MainActivity adds
        // there applies.
        Intent intent = new Intent(mainActivity, AuthorityVoteActivity.class);
        mainActivity.startActivity(intent);
    }

}
