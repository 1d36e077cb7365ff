/*
 * Offers deletion of a post by long press, only while the list shows the user's own posts
 * (listType 2).
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.shuoshuo.ask.adapter.ChatRoomHolder;

@SuppressWarnings("unused")
final class ListItemLongClickListener implements AdapterView.OnItemLongClickListener {
	/**
	 * Package-visible so the dialog button listeners can reach the activity, its dialog and the
	 * selected holder.
	 */
	final ListActivity activity;
    
	ListItemLongClickListener(ListActivity activity) {
    	this.activity = activity;
    }
	@Override
    public boolean onItemLongClick(AdapterView<?> parent, View view,
            int position, long id) {
        if (activity.listType == 2) {
            // The pressed row's holder is kept in the activity's searchAdapter field, so
            // ListDeleteConfirmListener can read its soRelId when confirm is pressed.
            activity.searchAdapter = (ChatRoomHolder) view.getTag();
            
            AlertDialog.Builder builder = new AlertDialog.Builder(activity.app.getCurrentActivity());
            // The dialog is not cancelable, so it closes only through its buttons. The cancel
            // listener dismisses it via activity.dialog, which is why the reference is stored.
            builder.setTitle("删除我的说说").setCancelable(false)
                    .setPositiveButton(R.string.setting_submit, new ListDeleteConfirmListener(this))
                    .setNegativeButton(R.string.setting_cancel, new ListDeleteCancelListener(this));
            activity.dialog = builder.create();
            activity.dialog.show();
            return true;
        }
        // Otherwise returns false, so the long press is not consumed and a normal click may still follow.
        return false;
    }
}
