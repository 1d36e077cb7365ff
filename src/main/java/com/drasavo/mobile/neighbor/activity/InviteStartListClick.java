/*
 * Opens the invite list screen from the invite activity with an explicit intent, leaving the
 * invite activity on the back stack beneath it.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class InviteStartListClick extends ClickListener{

	private InviteActivity activity;
	
	InviteStartListClick(InviteActivity activity){
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		activity.startActivity(new Intent(activity,InviteListActivity.class));
	}

}
