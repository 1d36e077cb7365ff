/*
 * Opens the notice's image in PicDetailActivity, starting it from the app's current activity and
 * passing the notice's imgId.
 */
package com.drasavo.mobile.org.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.chatroom.activity.PicDetailActivity;

final class NoticePicClick extends ClickListener {
	private NoticeDetailActivity activity;

	NoticePicClick(NoticeDetailActivity activity){this.activity = activity;}
	
	@Override
	protected final void handleClick(View v) {
		Intent intent = new Intent(activity.app.getCurrentActivity(), PicDetailActivity.class);
    	// This listener is attached only when notice exists with a positive imgId, so notice is
    	// non-null here.
    	intent.putExtra("imgId", activity.notice.imgId);
    	activity.app.getCurrentActivity().startActivity(intent);
	}
}
