/*
 * Removes a phone entry row from the name-editing screen; the clicked view's tag is one-based, so
 * tag 3 removes index 2.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class NameItemClickListener extends ClickListener {
	private ModifyNameActivity activity;

	NameItemClickListener(ModifyNameActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
        Integer tag = ((Integer) v.getTag()) - 1;
        activity.removeTelView(tag);
	}
}
