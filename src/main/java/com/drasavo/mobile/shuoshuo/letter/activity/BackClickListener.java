/*
 * Handles the return button on the conversation screen. If contentEdit holds any text, it asks for
 * confirmation: ConfirmFinishListener closes the activity and CancelDialogListener keeps it open.
 * With an empty field it finishes right away.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.app.AlertDialog;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

import pub.util.StringUtils;

final class BackClickListener extends ClickListener {

	private OneToOneActivity activity;
	
	BackClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View sourceView) {
		if (StringUtils.isNotEmpty(activity.contentEdit.getText().toString())) {
             new AlertDialog.Builder(activity).setTitle("注意").setMessage("您确定放弃当前的编辑?").setPositiveButton("确定", new ConfirmFinishListener(activity))
			        .setNegativeButton("取消", new CancelDialogListener(activity)).show();
		} else {
			activity.finish();
		}
	}
}
