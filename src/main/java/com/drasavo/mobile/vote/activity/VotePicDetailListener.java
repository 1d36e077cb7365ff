/*
 * Opens PicDetailActivity for an option's picture, passing imageFileId as imgId and launching from
 * the app's current activity, then sets the vote screen's flag to true.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.chatroom.activity.PicDetailActivity;

final class VotePicDetailListener extends ClickListener {

	private VoteActivity activity;
	
	private SurveyQuestionOption option;

	VotePicDetailListener(VoteActivity activity, SurveyQuestionOption option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	protected final void handleClick(View view) {
		Intent intent = new Intent(activity.app.getCurrentActivity(),
				PicDetailActivity.class);
		intent.putExtra("imgId", option.imageFileId);
		activity.app.getCurrentActivity().startActivity(intent);
		// startActivity only queues the launch, so the flag is already true by the time the vote
		// screen pauses.
		activity.flag = true;
	}
}
