/*
 * Click handler whose only action is calling addOptionItem on the create activity; nothing is
 * submitted from here.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class VoteCreateSubmitListener extends ClickListener {

	private VoteCreateActivity activity;

	VoteCreateSubmitListener(VoteCreateActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View view) {
		activity.addOptionItem();
	}
}
