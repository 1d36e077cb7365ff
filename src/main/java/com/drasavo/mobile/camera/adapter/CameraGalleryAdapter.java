/*
 * Feeds a list to a gallery widget, inflating rows from the application instance and reusing
 * recycled rows. The items are used only for the count and for getItem; every row image is the
 * same drawable resource.
 */
package com.drasavo.mobile.camera.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

import java.util.List;

/**
 * 照片apdater
 * 
 * 
 */
public final class CameraGalleryAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List items;
	private App app;

	public CameraGalleryAdapter(List items) {
		this.app = App.getInstance();
		this.inflater = LayoutInflater.from(app);
		this.items = items;
	}

	@Override
	public final int getCount() {
		return items.size();
	}

	@Override
	public final Object getItem(int position) {
		return items.get(position);
	}

	/**
	 * The id is just the position, so position 3 has id 3.
	 */
	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {

		View v = null;
		CameraGalleryHolder holder;
		// A new row stores its holder as its tag, and a recycled row gets its image view back
		// through that tag without another lookup.
		if (convertView == null) {

			holder = new CameraGalleryHolder(this);
			v = inflater.inflate(R.layout.camara_gallery_item, null);
			holder.imageView = (ImageView) v.findViewById(R.id.image);
			v.setTag(holder);

		} else {
			v = convertView;
			holder = (CameraGalleryHolder) v.getTag();
		}

		// Set on every call, whether the row is new or recycled.
		holder.imageView.setImageResource(R.drawable.ird_big_bgface);

		return v;
	}
}
