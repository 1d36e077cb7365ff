/*
 * Click handler for the vote's own attachment link. It builds a download URL for the given file
 * id, logs it, and hands it to an ACTION_VIEW intent started from the app's current activity.
 */
package com.drasavo.mobile.vote.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.common.ClickListener;

final class VoteAttachmentClickListener extends ClickListener {
	private VoteResultActivity activity;
	private Integer fileId;

	VoteAttachmentClickListener(VoteResultActivity activity2,
			Integer fileId) {
		this.activity = activity2;
		this.fileId = fileId;
	}

	@Override
	protected final void handleClick(View v) {
		String serverUrl = HttpHelper.buildApiUrl(
				"/common/file/get.do?id="
				 + fileId + "&download=true");
		Log.e("BaseActivity","vote_fj filePath ==  " + serverUrl);		
		Uri uri = Uri.parse(serverUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.app.getCurrentActivity().startActivity(intent);
	}
}
