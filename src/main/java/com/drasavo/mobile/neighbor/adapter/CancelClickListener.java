/*
 * Click handler that closes holder.owner.dialog, which it reaches through the MemberTouchListener
 * it was built with.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/** 取消按钮事件 **/
final class CancelClickListener extends ClickListener {
	
	private MemberTouchListener holder;
	
	CancelClickListener(MemberTouchListener holder) {
		this.holder = holder;
	}

	@Override
	protected final void handleClick(View event) {
		
		holder.owner.dialog.dismiss();
	}
}
