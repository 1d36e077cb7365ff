/*
 * Flips the seek bar and top layouts of ScanPicActivity between visible and gone on every gallery
 * item click, whichever item is clicked. The activity's loaded flag records which state is
 * showing, so it has to match the real visibility of both layouts when the first click arrives.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;
import android.widget.AdapterView;

/**
 * gallery点击切换顶部,底部控件
 * 
 */
final class ItemClickToggleListener implements AdapterView.OnItemClickListener {
	private ScanPicActivity activity;

	ItemClickToggleListener(ScanPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		if (!activity.loaded) {
			activity.seekBarLayout.setVisibility(View.VISIBLE);
			activity.topLayout.setVisibility(View.VISIBLE);
			activity.loaded = true;
		} else {
			activity.seekBarLayout.setVisibility(View.GONE);
			activity.topLayout.setVisibility(View.GONE);
			activity.loaded = false;
		}
	}
}
