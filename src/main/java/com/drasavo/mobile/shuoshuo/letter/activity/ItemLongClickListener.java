/*
 * Handles a long press on a message row. It stores the row's tag as activity.selectedItem and then
 * builds a delete prompt whose buttons are DeleteConfirmListener and DeleteCancelListener; both
 * reach the activity through the package-visible field.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.app.AlertDialog;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

final class ItemLongClickListener implements AdapterView.OnItemLongClickListener {
	final OneToOneActivity activity;
	
	ItemLongClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		Log.i("OneToOneActivity", "=========onItemLongClick===========");
		// Depends on the adapter setting a ViewHolder as each row's tag.
		activity.selectedItem = (com.drasavo.mobile.shuoshuo.letter.adapter.ViewHolder) view.getTag();
		
		// Uses the app's current activity as the context, which OneToOneActivity.onCreate sets to
		// itself.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity.app.getCurrentActivity());
		builder.setTitle("删除该条私信").setCancelable(false)
		.setPositiveButton("确定", new DeleteConfirmListener(this))
		.setNegativeButton("取消", new DeleteCancelListener(this));
		
		// Kept on the activity so DeleteCancelListener can dismiss it. Because of
		// setCancelable(false), only a button closes it.
		activity.deleteDialog = builder.create();
		activity.deleteDialog.show();
		return false;
	}
}
