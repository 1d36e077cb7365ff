/*
 * Opens the profile of the post's author from the detail screen. It opens the viewer's own card
 * screen for the viewer's posts and another user's card detail otherwise.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailProfileListener extends ClickListener {
	private AskShuoShuoDetailActivity activity;
	
	AskDetailProfileListener(AskShuoShuoDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		if (activity.shuoshuo == null) {
			return;
		}
		// Compares with intValue() because both ids are Integer objects, and == on the boxes would
		// compare references. When the author is the current occupier, ShowActivity opens with no
		// extras.
		if (activity.shuoshuo.occupierId.intValue() == activity.app.occupier.occupierId.intValue()) {
            Intent intent = new Intent(activity.app.getCurrentActivity(), ShowActivity.class);
            activity.startActivity(intent);
        } else {
            // Other authors get DetailActivity with showSingle set and the author's occupierId and
            // bizcardId as extras.
            Intent intent = new Intent(activity.app.getCurrentActivity(), DetailActivity.class);
            intent.putExtra("showSingle", true);
            intent.putExtra("occupierId", activity.shuoshuo.occupierId);
            intent.putExtra("bizcardId", activity.shuoshuo.bizcardId);
            activity.startActivity(intent);
        }
	}
}
