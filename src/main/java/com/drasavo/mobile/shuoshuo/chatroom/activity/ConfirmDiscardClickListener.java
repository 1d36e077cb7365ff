/*
 * Leaves the post editor, asking for confirmation first only when text has been typed.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.app.AlertDialog;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

import pub.util.StringUtils;

final class ConfirmDiscardClickListener extends ClickListener {
	private NewCommunityActivity activity;

	ConfirmDiscardClickListener(NewCommunityActivity activity) {
		this.activity = activity;
	}

	@Override
	protected final void handleClick(View v) {
		// With text present, a dialog asks; its positive button finishes through
		// FinishOnConfirmListener and its negative button does nothing, so editing continues.
		if (StringUtils.isNotEmpty(activity.contentEdit.getText().toString())) {
			new AlertDialog.Builder(activity).setTitle("注意")
					.setMessage("您确定放弃当前的编辑?")
					.setPositiveButton("确定", new FinishOnConfirmListener(activity))
					.setNegativeButton("取消", new NoOpDialogListener(activity)).show();
		} else {
			activity.finish();
		}
	}
}
