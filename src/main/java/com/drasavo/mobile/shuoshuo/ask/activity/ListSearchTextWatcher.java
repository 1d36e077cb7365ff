/*
 * Restores the saved list page when the search box is cleared.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;

@SuppressWarnings("unused")
final class ListSearchTextWatcher implements TextWatcher {
	private ListActivity activity;
	
	ListSearchTextWatcher(ListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void afterTextChanged(Editable s) {
		String str = activity.keywordInput.getText().toString();
        Log.d("ListActivity", "afterTextChanged keyword = " + str);

        // Only when the box becomes empty and a saved page exists is listPage put back on the
        // view. Typing text does not start a search; that is left to the search button.
        if (str.length() == 0 && activity.listPage != null) {
            activity.listView.setPageData(activity.listPage);
        }
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before,
			int count) {
	}
	
}
