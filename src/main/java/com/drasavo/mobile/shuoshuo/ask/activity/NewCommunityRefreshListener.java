/*
 * Click handler on the compose screen that hands submission of the entered content to the
 * activity's submitContent.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class NewCommunityRefreshListener extends ClickListener {
	private NewCommunityActivity activity;
	
	NewCommunityRefreshListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.submitContent();
	}
}
