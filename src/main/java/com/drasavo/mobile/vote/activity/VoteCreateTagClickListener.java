/*
 * Removes an option row from the vote-creation screen; the clicked view's tag must be the Integer
 * key that removeOptionItem expects.
 */
package com.drasavo.mobile.vote.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class VoteCreateTagClickListener extends ClickListener {
	private VoteCreateActivity activity;

	VoteCreateTagClickListener(VoteCreateActivity activity2) {
		this.activity = activity2;
	}

	@Override
	protected final void handleClick(View v) {
		Integer selectTag = (Integer) v.getTag();
		
		VoteCreateActivity.removeOptionItem(activity, selectTag);
	}
}
