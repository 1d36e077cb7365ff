/*
 * Opens a link from the post text with an ACTION_VIEW intent, adding an http scheme first when
 * needed.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.net.Uri;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Toast;

final class UrlClickSpan extends ClickableSpan {
	private CommuityShuoShuoDetailActivity activity;
	private String url;

	UrlClickSpan(CommuityShuoShuoDetailActivity a, String url) {
		this.activity = a;
		this.url = url;
	}

	@Override
	public final void onClick(View v) {
		try {
			if (!url.startsWith("http")) {
				this.url = "http://" + url;
			}
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
			activity.startActivity(intent);
		} catch (Exception e) {
			Toast.makeText(activity, "url打开失败.", 300).show();
		}
	}
}
