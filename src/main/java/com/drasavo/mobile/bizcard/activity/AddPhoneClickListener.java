/*
 * Handles the add-phone control on ModifyNameActivity by appending an empty row through
 * addEmptyTelView, then showing the first row's delete button.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class AddPhoneClickListener extends ClickListener {
	
	private ModifyNameActivity activity;
	
	AddPhoneClickListener(final ModifyNameActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View v) {
		ModifyNameActivity.addEmptyTelView(activity);
		// Each row view carries its ViewHolder as the tag, so the first row's button is reached
		// through telViews index 0.
		final ViewHolder holder = (ViewHolder) activity.telViews.get(0).getTag();
        holder.deleteButton.setVisibility(View.VISIBLE);
	}

}
