/*
 * Shares the post on screen through the system chooser, sending its text and, when its image has a
 * local file, a copy of that file.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;

import com.drasavo.mobile.app.service.FileService;
import com.drasavo.mobile.common.ClickListener;

final class ShareClickListener extends ClickListener {
	private CommuityShuoShuoDetailActivity activity;

	ShareClickListener(CommuityShuoShuoDetailActivity a) {
		this.activity = a;
	}

	@Override
	protected final void handleClick(View v) {
		// Clicks do nothing until the post has loaded.
		if (activity.shuoshuo != null) {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("image/*");
			intent.putExtra(Intent.EXTRA_SUBJECT, "Share");
			intent.putExtra(Intent.EXTRA_TEXT, activity.shuoshuo.content);
			// A null path means no local file for the image, so only the text is shared.
			String path = activity.app.serviceController.getSysFilePath(activity.shuoshuo.imgId);
			if (path != null) {
				Log.e("BaseActivity", path);
				// The file is copied into a share directory and the copy's file Uri is attached as
				// the stream.
				Uri uri = Uri.fromFile(FileService.copyToShareDir(path));
				Log.e("BaseActivity", uri.toString());
				intent.putExtra(Intent.EXTRA_STREAM, uri);
			}
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			activity.startActivity(Intent.createChooser(intent, activity.getTitle()));
		}
	}
}
