/*
 * Caches the image and text views of one grid cell so GridAdapter can refill a recycled cell
 * without searching its children.
 */
package com.drasavo.mobile.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GridItemHolder {

	private GridAdapter adapter;

	public ImageView image;
	public TextView text;

	GridItemHolder(GridAdapter adapter) {
		this.adapter = adapter;
	}

}
