/*
 * Click handler that hands the activity's current imagePath to NewCommunityActivity.cropImage.
 * Submitting is done by NewCommunityRefreshListener instead.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class NewCommunitySubmitListener extends ClickListener {
	private NewCommunityActivity activity;
	
	NewCommunitySubmitListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		NewCommunityActivity.cropImage(activity, activity.imagePath);
	}
}
