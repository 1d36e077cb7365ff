/*
 * Back handler for a HeaderView that finishes the hosting activity on click.
 */
package com.drasavo.mobile.common.view;

import android.app.Activity;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class HeaderBackListener extends ClickListener {

	private HeaderView headerView;

	HeaderBackListener(HeaderView headerView) {
		this.headerView = headerView;
	}

	@Override
	protected final void handleClick(View view) {
		// Requires the header's context to be an Activity, otherwise the cast throws.
		Activity activity = (Activity) this.headerView.getContext();
		activity.finish();
	}

}
