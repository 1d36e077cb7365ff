/*
 * Closes the send dialog without sending and shows the more button again, which the submit path
 * leaves hidden.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailSendDialogDismissListener extends ClickListener {
	private DetailActivity activity;
	private com.android.a.a dialog;

	DetailSendDialogDismissListener(DetailActivity activity,
			com.android.a.a dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	protected final void handleClick(View v) {
		dialog.dismiss();
		activity.moreButton.setVisibility(View.VISIBLE);
	}
}
