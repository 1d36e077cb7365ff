/*
 * Opens a vote's attached file by fileId. The click builds the download URL in the same form the
 * option file listener uses, logs it, and launches an ACTION_VIEW intent from the app's current
 * activity.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.common.ClickListener;

final class VoteFileDownloadListener extends ClickListener {

	private VoteActivity activity;
	
	private Integer fileId;

	VoteFileDownloadListener(VoteActivity activity, Integer fileId) {
		this.activity = activity;
		this.fileId = fileId;
	}

	@Override
	protected final void handleClick(View view) {
		// A null fileId is concatenated as the text "null" in the query string.
		String filePath = HttpHelper.buildApiUrl("/common/file/get.do?id=" + fileId + "&download=true");
		Log.e("BaseActivity", "vote_fj filePath ==  " + filePath);
		Uri uri = Uri.parse(filePath);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.app.getCurrentActivity().startActivity(intent);
	}
}
