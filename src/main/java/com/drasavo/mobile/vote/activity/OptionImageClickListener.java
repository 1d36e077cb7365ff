/*
 * Click handler for an option image on the result screen. It opens the full-picture screen with
 * the option's imageFileId and flags the result activity so that its next resume skips reloading.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.view.View;

import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.common.ClickListener;
import com.drasavo.mobile.shuoshuo.chatroom.activity.PicDetailActivity;

final class OptionImageClickListener extends ClickListener {
	private SurveyQuestionOption voteVO;
	private VoteResultActivity activity;

	OptionImageClickListener(VoteResultActivity activity2,
			SurveyQuestionOption voteVO) {
		this.activity = activity2;
		this.voteVO = voteVO;
	}

	@Override
	protected final void handleClick(View v) {

		Intent intent = new Intent(activity.app.getCurrentActivity(),PicDetailActivity.class);

		intent.putExtra("imgId", voteVO.imageFileId);

		activity.app.getCurrentActivity().startActivity(intent);

		// Set after starting the picture screen; VoteResultActivity.onResume reads and clears this
		// flag, so returning from the picture keeps the shown results instead of refetching them.
		activity.skipLoad = true;
	}
}
