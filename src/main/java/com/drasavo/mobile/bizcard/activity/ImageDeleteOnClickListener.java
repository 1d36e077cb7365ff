/*
 * Dialog button in MyImageActivity that calls its static saveImage, the same call
 * ImageResetClickListener makes on a plain click.
 */
package com.drasavo.mobile.bizcard.activity;

import android.content.DialogInterface;

final class ImageDeleteOnClickListener implements DialogInterface.OnClickListener {
	
	private MyImageActivity activity;
	
	ImageDeleteOnClickListener(final MyImageActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		MyImageActivity.saveImage(activity);
	}

}
