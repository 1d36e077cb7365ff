/*
 * Click handler that only calls MyImageActivity.confirmExit; any save or prompt logic lives in
 * that method.
 */
package com.drasavo.mobile.bizcard.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class ImageSaveClickListener extends ClickListener {
	
	private MyImageActivity activity;
	
	ImageSaveClickListener(final MyImageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(final View v) {
		activity.confirmExit();
	}

}
