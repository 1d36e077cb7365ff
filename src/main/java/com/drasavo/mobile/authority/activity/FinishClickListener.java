/*
 * Closes the account detail screen it was built for when its view is clicked, by calling finish on
 * it.
 */
package com.drasavo.mobile.authority.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class FinishClickListener extends ClickListener {
	private AcountDetailActivity activity;
	FinishClickListener(AcountDetailActivity activity) {
		this.activity = activity;
	}
	@Override
	protected final void handleClick(View v) {
		activity.finish();
	}
}
