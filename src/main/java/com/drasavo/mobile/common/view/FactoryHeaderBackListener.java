/*
 * Back-button handler for a FactoryHeaderView that finishes the activity hosting the header.
 */
package com.drasavo.mobile.common.view;

import android.app.Activity;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class FactoryHeaderBackListener extends ClickListener {

	private FactoryHeaderView sfHeaderView;

	FactoryHeaderBackListener(FactoryHeaderView sfHeaderView) {
		this.sfHeaderView = sfHeaderView;
	}

	@Override
	protected final void handleClick(View view) {
		// The cast requires the header's context to be an Activity; any other context throws
		// ClassCastException.
		Activity activity = (Activity) this.sfHeaderView.getContext();
		activity.finish();
	}

}
