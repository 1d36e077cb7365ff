/*
 * Refresh button handler: it resets pageListView's state, swaps the button for the loading
 * indicator and requests page 1. onResult or onError swaps them back.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class RefreshClickListener extends ClickListener {

	private OneToOneActivity activity;
	
	RefreshClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View sourceView) {
		activity.pageListView.resetState();
		activity.showLoading();
		activity.loadPage(1);
	}
}
