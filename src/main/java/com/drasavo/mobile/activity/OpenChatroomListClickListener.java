/*
 * Opens the chat room ListActivity through MainActivity.openActivity when clicked.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;

final class OpenChatroomListClickListener extends ClickListener {

    private MainActivity mainActivity;

    OpenChatroomListClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // The import picks the ListActivity in the chat room package from several classes with
        // that name.
        mainActivity.openActivity(ListActivity.class);
    }

}
