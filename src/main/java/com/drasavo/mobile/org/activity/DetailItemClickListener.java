/*
 * Opens the detail screen of a tapped post in DetailActivity's list, reading the post's data from
 * the row's view tag and expecting a result under request code 1.
 */
package com.drasavo.mobile.org.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.org.adapter.OccupierRowHolder;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;

final class DetailItemClickListener implements AdapterView.OnItemClickListener {
	private DetailActivity activity;

	DetailItemClickListener(DetailActivity activity){this.activity = activity;}
	
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,	long id) {
		// The row's tag must be an OccupierRowHolder; its position field is sent as the post id
		// and extraValue1 as the comment count.
		OccupierRowHolder params = (OccupierRowHolder)view.getTag();
		Intent intent = new Intent(activity.app.getCurrentActivity(), CommuityShuoShuoDetailActivity.class);
        intent.putExtra("shuoshuoId", params.position);
        intent.putExtra("commentCount", params.extraValue1);
        intent.putExtra("orgId", activity.orgId);
	    activity.startActivityForResult(intent, 1);
	}
}
