/*
 * Turns progress messages from a contacts deletion into updates on ContactsSynActivity: an arg2 of
 * 100 closes the loading dialog with a toast, and otherwise arg1 is the number of contacts
 * processed.
 */
package com.drasavo.mobile.activity;

import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

/**
 * 处理清空通讯录时的进度条
 * @see ContactsSynActivity
 *
 */
final class ContactsDeleteHandler extends Handler {
	private ContactsSynActivity activity;

	ContactsDeleteHandler(ContactsSynActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (msg.arg2 == 100) {
			activity.app.dismissLoadingDialog();
			Toast.makeText(activity, "删除成功.", 300).show();
		} else {
			int value = msg.arg1;
			Log.e("ContactsTestActivity", "value == " + value);
			activity.progressDialog.updateProgress(value);
			// With 5 contacts, a message with arg1 5 closes the progress dialog and shows
			// syncHelper, while arg1 values 0 to 4 only move the bar.
			if (value == activity.contacts.size()) {
				activity.progressDialog.updateProgress(activity.contacts.size());
				activity.progressDialog.dismiss();
				activity.syncHelper.show();
			}
		}
	}
}
