/*
 * Opens the post's image full-screen in PicDetailActivity when the detail activity's loaded post
 * has an image id.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class AskDetailImageListener extends ClickListener {
	private AskShuoShuoDetailActivity activity;
	
	AskDetailImageListener(AskShuoShuoDetailActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		// Does nothing until the post is loaded, and also when its imgId is null, zero or
		// negative, so only a positive id is passed on.
		if (activity.shuoshuo == null
                || activity.shuoshuo.imgId == null
                || activity.shuoshuo.imgId <= 0) {
            return;
        }

        Intent detailIntent = new Intent(activity, PicDetailActivity.class);
        detailIntent.putExtra("imgId", activity.shuoshuo.imgId);
        activity.startActivity(detailIntent);
	}
}
