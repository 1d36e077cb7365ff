/*
 * Switches the search box between its focused and idle look. On focus it shows the type selector
 * and focus layout, narrows the left padding to 10 and opens the keyboard. On losing focus it
 * hides both views, restores a left padding of 30 and closes the keyboard.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

final class SearchFocusListener implements View.OnFocusChangeListener {
	private ExpandListNeighborActivity activity;

	SearchFocusListener(ExpandListNeighborActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onFocusChange(View v, boolean hasFocus) {
		if (hasFocus) {
			activity.selectTypeText.setVisibility(View.VISIBLE);
			activity.searchFocusLayout.setVisibility(View.VISIBLE);
			activity.searchInput.setPadding(10, 0, 0, 0);

			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.showSoftInput(activity.searchInput, 0);
		} else {
			activity.selectTypeText.setVisibility(View.GONE);
			activity.searchFocusLayout.setVisibility(View.GONE);
			activity.searchInput.setPadding(30, 0, 0, 0);

			((InputMethodManager) activity
					.getSystemService(Context.INPUT_METHOD_SERVICE))
					.hideSoftInputFromWindow(activity.searchInput
							.getWindowToken(), 0);
		}
	}
}
