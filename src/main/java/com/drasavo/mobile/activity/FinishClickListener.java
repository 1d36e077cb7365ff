/*
 * Click handler that closes DataSynActivity by calling finish, whichever view was clicked.
 */
package com.drasavo.mobile.activity;

import android.view.View;

final class FinishClickListener implements View.OnClickListener {

	private DataSynActivity activity;

	FinishClickListener(DataSynActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.finish();
	}

}
