/*
 * Opens the tapped list row: on type 4 it starts a one-to-one letter screen for the row's contact,
 * otherwise the post detail screen. Both read their ids from the ShuoshuoViewHolder stored as the
 * row's view tag.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.shuoshuo.chatroom.adapter.ShuoshuoViewHolder;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

final class ChatItemClickListener implements AdapterView.OnItemClickListener {

	private ListActivity activity;

	ChatItemClickListener(ListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (activity.type == 4) {
			ShuoshuoViewHolder helper = (ShuoshuoViewHolder) view.getTag();
			Intent intent = new Intent(activity.app.getCurrentActivity(), OneToOneActivity.class);
			intent.putExtra("contactOccupierId", helper.contactOccupierId);
			activity.startActivity(intent);
		} else {
			ShuoshuoViewHolder helper = (ShuoshuoViewHolder) view.getTag();
			Intent intent = new Intent(activity.app.getCurrentActivity(), CommuityShuoShuoDetailActivity.class);
			intent.putExtra("shuoshuoId", helper.shuoshuoId);
			intent.putExtra("commentCount", helper.count);
			// The detail screen is started for a result with request code 1, unlike the letter
			// screen, and gets the row's comment count along with the post id.
			activity.startActivityForResult(intent, 1);
		}
	}
	
}
