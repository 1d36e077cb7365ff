/*
 * Click handler on the list screen that opens NewCommunityActivity to write a new post. No
 * shuoshuoId extra is passed, unlike the edit path from the detail screen.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListCreateListener extends ClickListener {
	private ListActivity activity;
	
	ListCreateListener(ListActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	protected void handleClick(View v) {
		Intent intent = new Intent(activity, NewCommunityActivity.class);
        activity.startActivity(intent);
	}
	
}
