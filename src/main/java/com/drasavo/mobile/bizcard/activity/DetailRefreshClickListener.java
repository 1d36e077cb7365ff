/*
 * On click, lets the user pick one of the shown occupier's numbers and text it, unless the card is
 * the user's own.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DetailRefreshClickListener extends ClickListener {
	private DetailActivity activity;

	DetailRefreshClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// A null current occupier id counts as someone else, so the choice still opens.
		if (activity.currentOccupierId == null || activity.currentOccupierId.intValue() != activity.app.occupier.occupierId.intValue()) {
			DetailActivity.chooseNumberAndSendSms(activity);
		}
	}
}
