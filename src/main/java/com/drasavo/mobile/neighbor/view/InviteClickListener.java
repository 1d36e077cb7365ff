/*
 * Footer click that opens the invite list screen.
 */
package com.drasavo.mobile.neighbor.view;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.neighbor.activity.InviteListActivity;

/** 打开邀请列表界面 **/
final class InviteClickListener implements View.OnClickListener {
	
	private FooterView footer;

	InviteClickListener(FooterView footer) {
		
		this.footer = footer;
	}

	@Override
	public final void onClick(View event) {
		
		// Does nothing when the button is selected, which FooterView sets when its attribute names
		// this button.
		if(!event.isSelected()) {
			Activity activity = footer.app.getCurrentActivity();
			activity.startActivity(new Intent(activity, InviteListActivity.class));
		}
	}
}
