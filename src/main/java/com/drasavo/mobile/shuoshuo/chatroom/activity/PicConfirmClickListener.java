/*
 * Closes the picture screen with RESULT_OK and an empty Intent, so the caller learns of the
 * confirmation but receives no data.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class PicConfirmClickListener extends ClickListener {
	private PicDetailActivity activity;

	PicConfirmClickListener(PicDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleClick(View v) {
		Intent rintent = new Intent();
		activity.setResult(Activity.RESULT_OK, rintent);
		activity.finish();
	}
}
