/*
 * Click handler that runs MyImageActivity's static saveImage, the same call the
 * ImageDeleteOnClickListener dialog button makes.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ImageResetClickListener extends ClickListener {

	private MyImageActivity activity;
	
	ImageResetClickListener(final MyImageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View view) {
		MyImageActivity.saveImage(activity);
	}

}
