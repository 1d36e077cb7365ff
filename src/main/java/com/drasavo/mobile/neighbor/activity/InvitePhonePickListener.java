/*
 * Handles the choice of one number from a contact's phone list. A number that fails PhoneValidator
 * only raises a toast. A valid one is shown in the row, the contact is marked selected and added
 * to selectedFriends, and then the count, adapter and row checkbox are refreshed.
 */
package com.drasavo.mobile.neighbor.activity;

import android.content.DialogInterface;
import android.util.Log;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.neighbor.util.PhoneValidator;

/**
 * 电话号码选择监听动作
 */
final class InvitePhonePickListener implements DialogInterface.OnClickListener {

	private String[] phones;
	private InviteContact contact;
	private InviteListActivity act;

	InvitePhonePickListener(InviteListActivity act, String[] phones,
			InviteContact contact) {
		this.phones = phones;
		this.contact = contact;
		this.act = act;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		// 将当前邀请电话号码值设置为建立对话框选择返回的号码值
		act.selectedTel = phones[which];
		Log.e("TAG", act.selectedTel);
		// which is the index of the tapped item, so phones must be the same array the dialog was
		// built from.
		if (PhoneValidator.isValid(act.selectedTel) == false) {
			// 有限制，不允许非手机号发送邀请
			Toast.makeText(act, "你所邀请的号码必须为手机号",
					100).show();
			dialog.cancel();
		} else {
			act.itemHolder.phoneView.setText(act.selectedTel);
			contact.phone = act.selectedTel;
			// 是一个被选择的邻居
			contact.selected = true;
			// 选择后，把这个联系人上传到已选的联系人中去
			act.selectedFriends.add(contact);
			// 设置控件状态发生改变，表示已经被点击监听过了
			act.selectedItemView.setBackgroundResource(R.color.list_bg_selected);
			act.updateInviteCount(act.selectedFriends.size());
			act.contactAdapter.notifyDataSetChanged();
			// This toggles the row checkbox rather than forcing it on.
			act.itemCheckBox.setChecked(!act.itemCheckBox.isChecked());
			dialog.cancel();
		}
	}

}
