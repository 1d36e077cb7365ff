/*
 * Opens an option's attached file when clicked. It builds the download URL from the option's
 * fileId with download=true and logs it. It then hands the URL to whatever app handles ACTION_VIEW
 * for that URI, started from the app's current activity rather than the stored vote activity.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.common.ClickListener;

final class OptionFileDownloadListener extends ClickListener {

	private VoteActivity activity;
	
	private SurveyQuestionOption option;
	
	OptionFileDownloadListener(VoteActivity activity, 
			SurveyQuestionOption option) {
		this.activity = activity;
		this.option = option;
	}

	@Override
	protected final void handleClick(View view) {
		String filePath = HttpHelper.buildApiUrl("/common/file/get.do?id=" 
				+ option.fileId + "&download=true");
		Log.e("BaseActivity", "filePath ==  " + filePath);
		Uri uri = Uri.parse(filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.app.getCurrentActivity().startActivity(intent);
	}
}
