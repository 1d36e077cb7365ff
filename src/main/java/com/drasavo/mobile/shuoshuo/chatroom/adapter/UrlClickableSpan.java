/*
 * Clickable span for a link inside a comment; a tap sends an ACTION_VIEW intent for the link from
 * the current activity, taken from the adapter's app.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

final class UrlClickableSpan extends ClickableSpan {
    private CommentListAdapter adapter;
    private String url;

    UrlClickableSpan(CommentListAdapter listAdapter, String link) {
        adapter = listAdapter;
        url = link;
        Log.e("mira", "span:" + url);
    }

    @Override
    public final void onClick(View widget) {
        Activity activity = adapter.currentApp.getCurrentActivity();
        try {
            Log.e("mira", "span:" + url);
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            activity.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
        } catch (Exception e) {
            Toast.makeText(activity, "url打开失败.", 300).show();
        }
    }
}
