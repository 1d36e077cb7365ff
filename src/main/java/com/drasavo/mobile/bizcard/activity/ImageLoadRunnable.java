/*
 * Decodes the file at ShowActivity.picPath onto the avatar; onActivityResult posts it 500 ms after
 * request 8 returns a path.
 */
package com.drasavo.mobile.bizcard.activity;

import android.graphics.BitmapFactory;

final class ImageLoadRunnable implements Runnable {
	
private ShowActivity activity;
	
	ImageLoadRunnable(final ShowActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	
	public final void run() {
		activity.views.avatarImage.setImageBitmap(BitmapFactory.decodeFile(activity.picPath));
	}
	
}
