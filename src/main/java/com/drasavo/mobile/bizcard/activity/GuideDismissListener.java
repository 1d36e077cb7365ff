/*
 * Closes the first-run guide of ShowActivity and calls markBizcardShown; onCreate builds the guide
 * only while isShowBizcard returns false.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class GuideDismissListener extends ClickListener {
	
	private ShowActivity activity;
	
	GuideDismissListener(final ShowActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View v) {
		activity.app.preferences.markBizcardShown();
		activity.guideDialog.dismiss();
	}

}
