/*
 * Opens the detail screen for a tapped list row, taking its data from the row view's tag rather
 * than from the adapter position.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.shuoshuo.ask.adapter.ChatRoomHolder;

@SuppressWarnings("unused")
final class ListItemClickListener implements AdapterView.OnItemClickListener {
	private ListActivity activity;
	
	ListItemClickListener(ListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row view must carry a ChatRoomHolder as its tag, or the cast fails. The holder's
		// shuoshuoId, updateTime and count become the detail activity's extras.
		ChatRoomHolder holder = (ChatRoomHolder) view.getTag();
        Intent details = new Intent(activity.app.getCurrentActivity(), AskShuoShuoDetailActivity.class);
        details.putExtra("shuoshuoId", holder.shuoshuoId);
        details.putExtra("updateTime", holder.updateTime);
        details.putExtra("commentCount", holder.count);
        activity.startActivity(details);
	}
}
