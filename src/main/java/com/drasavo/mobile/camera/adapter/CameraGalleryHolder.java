/*
 * Holds the image view of one gallery row, so a recycled row reaches it through its tag.
 */
package com.drasavo.mobile.camera.adapter;

import android.widget.ImageView;

/**
 * 照片gellery holder
 * 
 * 
 */
public final class CameraGalleryHolder {
	
	public ImageView imageView;
	public boolean checked;
	private CameraGalleryAdapter adapter;

	public CameraGalleryHolder(CameraGalleryAdapter adapter) {
		this.adapter = adapter;
	}
}
