/*
 * Negative-button handler for the delete prompt built by ItemLongClickListener. It reaches the
 * activity through that listener and dismisses deleteDialog, leaving selectedItem set.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.content.DialogInterface;

import com.drasavo.mobile.common.BaseDialogListener;

/**
 * 取消删除
 */
final class DeleteCancelListener extends BaseDialogListener {
	private ItemLongClickListener owner;

	DeleteCancelListener(ItemLongClickListener owner) {
		this.owner = owner;
	}
	
	@Override
	protected final void onDialogClick(DialogInterface dialog) {
		owner.activity.deleteDialog.dismiss();
	}
}
