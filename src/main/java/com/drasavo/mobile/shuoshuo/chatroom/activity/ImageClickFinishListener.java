/*
 * Closes PicDetailActivity when its image is clicked and hands back RESULT_OK with an empty
 * Intent, so the caller's onActivityResult sees a success.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ImageClickFinishListener extends ClickListener {
	private PicDetailActivity host;
	ImageClickFinishListener(PicDetailActivity a) {
		host = a;
	}
	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent();
		host.setResult(PicDetailActivity.RESULT_OK, intent);
		host.finish();
	}
}
