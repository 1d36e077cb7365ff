/*
 * Offers deletion on a long press: type 4 rows ask to delete the letters with the row's contact,
 * and type 3 rows ask to delete the user's own post. The row's ShuoshuoViewHolder goes into
 * activity.chatHelper and the dialog into activity.dialog, where the confirm and cancel listeners
 * built with this object read them back.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.shuoshuo.chatroom.adapter.ShuoshuoViewHolder;

final class ChatItemLongClickListener implements AdapterView.OnItemLongClickListener {

	/**
	 * Package-visible so the dialog listeners can reach the activity's chatHelper, dialog and app
	 * through this listener.
	 */
	final ListActivity activity;

	ChatItemLongClickListener(ListActivity a) {
		this.activity = a;
	}

	@Override
	public final boolean onItemLongClick(AdapterView parent, View view, int position, long id) {
		if (activity.type == 4) {
			activity.chatHelper = (ShuoshuoViewHolder) view.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.app.getCurrentActivity());
			// The title names the contact from the row's name view, and setCancelable(false) means
			// the dialog closes only through its two buttons.
			builder.setTitle("删除与" + activity.chatHelper.nameView.getText().toString() + "的私信").setCancelable(false)
					.setPositiveButton(R.string.setting_submit, new DeleteChatDialogListener(this))
					.setNegativeButton(R.string.setting_cancel, new CancelDeleteChatDialogListener(this));
			activity.dialog = builder.create();
			activity.dialog.show();
		} else if (activity.type == 3) {
			activity.chatHelper = (ShuoshuoViewHolder) view.getTag();
			AlertDialog.Builder builder = new AlertDialog.Builder(activity.app.getCurrentActivity());
			builder.setTitle(activity.app.getString(R.string.del_myshuoshuo)).setCancelable(false)
					.setPositiveButton(R.string.setting_submit, new DeleteShuoshuoDialogListener(this))
					.setNegativeButton(R.string.setting_cancel, new CancelDeleteShuoshuoDialogListener(this));
			activity.dialog = builder.create();
			activity.dialog.show();
		}
		// Returns true for types 4 and 3 so the normal item click does not follow; other types leave the event unused.
		return activity.type == 4 || activity.type == 3;
	}

}
