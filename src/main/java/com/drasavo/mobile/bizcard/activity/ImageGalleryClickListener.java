/*
 * Click handler that delegates to MyImageActivity's static showPickDialog, passing the activity so
 * all picking logic stays there.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ImageGalleryClickListener extends ClickListener {

	private MyImageActivity activity;
	
	ImageGalleryClickListener(final MyImageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View view) {
		MyImageActivity.showPickDialog(activity);
	}

}
