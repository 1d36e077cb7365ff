/*
 * Click handler for one option's attachment on the result screen. It builds a download URL from
 * the option's fileId through HttpHelper.buildApiUrl, logs it, and opens it with an ACTION_VIEW
 * intent, leaving the download to whichever app handles that URL.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.common.ClickListener;

final class OptionFileClickListener extends ClickListener{
	private SurveyQuestionOption voteVO;
	private VoteResultActivity activity;

	OptionFileClickListener(VoteResultActivity activity2,
			SurveyQuestionOption voteVO) {
		this.activity = activity2;
		this.voteVO=voteVO;
	}

	@Override
	protected final void handleClick(View v) {
		String serverUrl = HttpHelper.buildApiUrl("common/file/get.do?id="
				+ voteVO.fileId + "&download=true");
		Log.e("BaseActivity", "filePath ==  "+serverUrl);		
		Uri uri = Uri.parse(serverUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The intent is started from the app's current activity rather than from the stored result
		// activity.
		activity.app.getCurrentActivity().startActivity(intent);
	}
}
