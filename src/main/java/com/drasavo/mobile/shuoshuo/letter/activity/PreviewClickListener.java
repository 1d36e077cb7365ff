/*
 * Tapping the image preview passes the current imgUrlCut to startCrop again, so the chosen image
 * can be re-cropped before sending.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class PreviewClickListener extends ClickListener {

	private OneToOneActivity activity;
	
	PreviewClickListener(OneToOneActivity activity) {
		this.activity = activity;
	}
	
	@Override
	protected final void handleClick(View sourceView) {
		activity.startCrop(activity.imgUrlCut);
	}
}
