/*
 * Removes a phone row in ModifyNameActivity; the clicked view's tag is treated as one-based, so a
 * tag of 2 removes index 1.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DeletePhoneClickListener extends ClickListener {
	
	private ModifyNameActivity activity;
	
	DeletePhoneClickListener(final ModifyNameActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected final void handleClick(final View view) {
		Integer position = (Integer) view.getTag() - 1;
        activity.removeTelView(position);
	}

}
