/*
 * Handles the collect action for the card in the selected gallery view. A single-card screen with
 * no positive friend value offers an add-friend dialog. Otherwise it starts a bizcard request and
 * swaps the more button for a loading view.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.bizcard.adapter.ItemHolder;
import com.drasavo.mobile.common.request.BizcardRequest;
import com.drasavo.mobile.common.ClickListener;

final class DetailCollectClickListener extends ClickListener {
	private DetailActivity activity;

	DetailCollectClickListener(DetailActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// The view's tag is the ItemHolder whose occupier and bizcard ids feed both branches.
		ItemHolder holder = (ItemHolder) activity.currentView.getTag();
		if (activity.isSingle && (activity.friend == null || activity.friend.intValue() <= 0)) {
			DetailActivity.showAddFriendDialog(activity, holder.occupierId);
		} else {
			Integer bizcardId = holder.bizcardId;
			new BizcardRequest(activity, bizcardId, activity.currentView).checkNetwork();
			holder.pressed = true;
			activity.moreButton.setVisibility(View.GONE);
			activity.loadingView.setVisibility(View.VISIBLE);
		}
	}

}
