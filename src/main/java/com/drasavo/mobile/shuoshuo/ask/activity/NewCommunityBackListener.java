package com.drasavo.mobile.shuoshuo.ask.activity;

import android.app.AlertDialog;
import android.view.View;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;
import pub.util.StringUtils;

@SuppressWarnings("unused")
final class NewCommunityBackListener extends ClickListener {
	private NewCommunityActivity o;
	
	NewCommunityBackListener(NewCommunityActivity o) {
		super();
		this.o = o;
	}
	
	@Override
	protected void handleClick(View v) {
		// Only non-empty text prompts; an empty field closes at once.
		if (StringUtils.isNotEmpty(o.contentEdit.getText().toString())) {
			new AlertDialog.Builder(o).setTitle(
					o.getResources().getString(R.string.neighbor_invite_zy))
					.setMessage("您确定放弃当前的编辑?")
					.setPositiveButton(R.string.setting_submit,
							new NewCommunityExitConfirmListener(o))
					.setNegativeButton(R.string.setting_cancel,
							new NewCommunityCancelListener(o)).show();
		} else {
			o.finish();
		}
	}
}
