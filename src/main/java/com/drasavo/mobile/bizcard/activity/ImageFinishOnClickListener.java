/*
 * Dialog button that closes MyImageActivity with finish(), without calling saveImage as
 * ImageDeleteOnClickListener does.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class ImageFinishOnClickListener implements DialogInterface.OnClickListener {
	
	private MyImageActivity activity;
	
	ImageFinishOnClickListener(final MyImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		activity.finish();
	}

}
