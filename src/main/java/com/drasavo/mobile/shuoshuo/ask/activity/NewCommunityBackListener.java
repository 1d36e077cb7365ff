/*
 * Back handling for the compose screen that asks for confirmation before dropping typed text.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.app.AlertDialog;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;
import pub.util.StringUtils;

@SuppressWarnings("unused")
final class NewCommunityBackListener extends ClickListener {
	private NewCommunityActivity activity;
	
	NewCommunityBackListener(NewCommunityActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		// When the field has text, a confirm dialog appears: its positive button finishes the
		// activity and its negative button leaves the screen open. An empty field finishes at
		// once.
		if (StringUtils.isNotEmpty(activity.contentEdit.getText().toString())) {
			new AlertDialog.Builder(activity).setTitle(
					activity.getResources().getString(R.string.neighbor_invite_zy))
					.setMessage("您确定放弃当前的编辑?")
					.setPositiveButton(R.string.setting_submit,
							new NewCommunityExitConfirmListener(activity))
					.setNegativeButton(R.string.setting_cancel,
							new NewCommunityCancelListener(activity)).show();
		} else {
			activity.finish();
		}
	}
}
