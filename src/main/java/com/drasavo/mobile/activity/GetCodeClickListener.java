/*
 * Click handler that passes control to FindBackActivity.returnToLogin and ignores the clicked
 * view.
 */
package com.drasavo.mobile.activity;

import android.view.View;

final class GetCodeClickListener implements View.OnClickListener {

	private FindBackActivity activity;

	GetCodeClickListener(FindBackActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.returnToLogin();
	}

}
