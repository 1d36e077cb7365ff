/*
 * Saves the modify screen on click, by the same static save call the confirm dialog uses.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ModifySaveClickListener extends ClickListener {
	private ModifyActivity activity;

	ModifySaveClickListener(ModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		ModifyActivity.save(activity);
	}
}
