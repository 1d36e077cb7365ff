/*
 * Keeps a remaining-characters counter for the signature input current as text changes; only
 * onTextChanged does any work.
 */
package com.drasavo.mobile.bizcard.activity;

import android.text.Editable;
import android.text.TextWatcher;

final class ModifyTextWatcher implements TextWatcher {
	private ModifyActivity activity;

	ModifyTextWatcher(ModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before,
			int count) {
		// Remaining is 30 minus the current length, so 12 typed characters shows "18"; beyond 30
		// the number goes negative.
		int length = 30 - Integer.valueOf(activity.signatureInput.getText().toString().length());
		activity.countShow.setText("" + length);

	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {

	}

	@Override
	public final void afterTextChanged(Editable s) {

	}
}
