/*
 * Redraws MyImageActivity's picture from selectedPath, which is read when the runnable runs, not
 * when it is built.
 */
package com.drasavo.mobile.bizcard.activity;

final class ImageRefreshRunnable implements Runnable {
	
	private MyImageActivity activity;
	
	ImageRefreshRunnable(final MyImageActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public final void run() {
		MyImageActivity.showImage(activity, activity.selectedPath);
	}

}
