/*
 * Drives WebAdView's auto-scroll: each message adds a tick, and from the third tick on it advances
 * the gallery one item, wrapping after the last.
 */
package com.drasavo.mobile.common.view;

import android.os.Handler;
import android.os.Message;

// 刷新
final class WebAdHandler extends Handler {

	private WebAdView webAdView;

	WebAdHandler(WebAdView webAdView) {
		this.webAdView = webAdView;
	}

	@Override
	public final void handleMessage(Message msg) {
		webAdView.tickCount++;
		if (webAdView.tickCount > 2) {
			webAdView.currentIndex = webAdView.gallery.getSelectedItemPosition();
			webAdView.currentIndex = webAdView.currentIndex + 1;
			// E.g. with adCount 4, selected position 3 becomes 4 and wraps to 0.
			if (webAdView.currentIndex == webAdView.adCount) {
				webAdView.currentIndex = 0;
			}
			webAdView.gallery.setSelection(webAdView.currentIndex);
			webAdView.onAutoScroll();
		}
		// Runs on every message, so the loop continues during skipped ticks.
		webAdView.scheduleNext();
	}
}
