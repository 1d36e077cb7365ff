/*
 * Click handler for the detail screen that opens NewCommunityActivity to edit the shown post,
 * passing the post's shuoshuoId.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailEditListener extends ClickListener {
	private AskShuoShuoDetailActivity activity;
	
	AskDetailEditListener(AskShuoShuoDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		Intent updateIntent = new Intent(activity, NewCommunityActivity.class);
        updateIntent.putExtra("shuoshuoId", activity.shuoshuoId);
        // Started for a result with request code 0, so the detail activity's result handling can
        // react when editing returns.
        activity.startActivityForResult(updateIntent, 0);
	}
}
