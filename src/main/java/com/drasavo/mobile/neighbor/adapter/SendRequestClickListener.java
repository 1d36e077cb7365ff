/*
 * Click handler that sends an add-neighbor request with the text typed into the dialog, then
 * closes the dialog.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.view.View;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.ClickListener;

/** 发送加好友请求 按钮事件 **/
final class SendRequestClickListener extends ClickListener {
	
	private MemberTouchListener holder;
	
	SendRequestClickListener(MemberTouchListener holder) {
		this.holder = holder;
	}

	@Override
	protected final void handleClick(View clicked) {
		
		EditText editText = (EditText) holder.owner.dialog.findViewById(R.id.req_send_content);
		// Passes the logged-in occupier id, the friend id from the adapter's holder field, and the
		// typed message to requestSender.
		holder.owner.requestSender.onResult(holder.owner.app.occupier.occupierId, holder.owner.holder.friend, editText.getText().toString());
		holder.owner.dialog.dismiss();
	}
}
