/*
 * Handles the search button according to the activity's current search mode, which is compared
 * with two string resources. In local mode it clears the input. In cloud mode it starts an
 * OccupierSearchTask with the typed text behind a network check and shows the loading dialog. In
 * both cases, and when the mode matches neither, the soft keyboard is hidden afterwards.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.neighbor.contact.OccupierSearchTask;

final class SearchButtonListener extends ClickListener {
	private ExpandListNeighborActivity activity;

	SearchButtonListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		String local = activity.getResources()
				.getString(R.string.neighbor_search_local);
		String cloud = activity.getResources()
				.getString(R.string.neighbor_search_cloud);

		if (local.equals(activity.searchMode)) {
			activity.searchInput.setText("");
		} else if (cloud.equals(activity.searchMode)) {
			String text = activity.searchInput.getText().toString();
			OccupierSearchTask task = new OccupierSearchTask(activity, text,
					"CloudSearchListener");
			task.checkNetwork();
			activity.app.showLoadingDialog();
		}

		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.searchCancelButton
				.getWindowToken(), 0);
	}
}
