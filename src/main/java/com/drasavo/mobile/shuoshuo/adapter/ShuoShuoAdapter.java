/*
 * Builds one row per Shuoshuo item and loads its avatar lazily. createView inflates a fresh
 * layout, fills the name, time and content text, and stores an ItemHolder in the view tag.
 * bindView later reads that tag and starts the image load. The holder's loaded flag keeps repeated
 * bindView calls on the same view from loading again.
 */
package com.drasavo.mobile.shuoshuo.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class ShuoShuoAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		Shuoshuo shuoshuo = (Shuoshuo) item;
		ItemHolder holder = new ItemHolder(this);
		// A new layout and holder are made on every call; no recycled view is reused here.
		View view = inflater.inflate(R.layout.shuoshuo_tomany_list_item, null);
		holder.image = (ImageView) view.findViewById(R.id.img);

		holder.nameLabel = (TextView) view.findViewById(R.id.lblName);
		holder.nameLabel.setText(shuoshuo.nickname);

		holder.timeLabel = (TextView) view.findViewById(R.id.lblTime);
		holder.timeLabel.setText(shuoshuo.datePart);

		holder.contentLabel = (TextView) view.findViewById(R.id.lblContent);
		holder.contentLabel.setText(shuoshuo.content);

		Integer imageId = shuoshuo.imageId;
		// Only the ID is recorded here; the image itself is fetched later in bindView. A null ID
		// clears the image right away instead.
		if (imageId != null) {
			holder.imageId = imageId;
		} else {
			holder.imageId = null;
			holder.image.setImageDrawable(null);
		}
		view.setTag(holder);
		view.setClickable(false);
		return view;
	}

	@Override
	public final void bindView(int position, View reuseView) {
		if (reuseView == null) {
			return;
		}

		ItemHolder holder = (ItemHolder) reuseView.getTag();
		// Once set, later binds of this view do nothing.
		if (holder.loaded) {
			return;
		}

		// IDs of zero or below are skipped, so the -1 default that the comment loader uses means
		// no load.
		if (holder.imageId != null && holder.imageId.intValue() > 0) {
			ImageLoader imageLoader = new ImageLoader(holder.image,
					holder.imageId, true);
			imageLoader.load();
		}
		// Set even when no load was started, so a row without an image is not checked again.
		holder.loaded = true;
	}
}
