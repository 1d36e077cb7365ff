/*
 * Listener bound to MainActivity that starts the ListActivity from the shuoshuo.search package,
 * which is a different class from the chatroom and order list activities of the same name.
 */
package com.drasavo.mobile.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.search.activity.ListActivity;

final class OpenSearchListClickListener extends ClickListener {
    private MainActivity activity;

    OpenSearchListClickListener(MainActivity activity) {
        super();
        this.activity = activity;
    }
    
    @Override
    protected final void handleClick(View v) {
        Intent intent = new Intent(this.activity, ListActivity.class);
        this.activity.startActivity(intent);
    }
}
