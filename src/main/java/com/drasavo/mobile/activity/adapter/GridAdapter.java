/*
 * Feeds a grid with one cell per MenuItem2, showing its title and icon resource. Cell views are
 * reused through the holder stored as each view's tag, so a recycled view gets new text and image
 * without inflating or looking up its children again.
 */
package com.drasavo.mobile.activity.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.MenuItem2;

import java.util.List;

public final class GridAdapter extends BaseAdapter {
	private List items;
	private LayoutInflater inflater;

	public GridAdapter(Context context, List items) {
		this.items = items;
		this.inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position itself serves as the id, so ids are only stable while the list is
		// unchanged.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		GridItemHolder holder;
		// A null convertView means no view is available for reuse, so a new cell is inflated and
		// its child views are looked up once and cached in the holder.
		if (convertView == null) {
			holder = new GridItemHolder(this);
			view = inflater.inflate(R.layout.main_gridview_layout_item,
					null);
			holder.image = (ImageView) view.findViewById(R.id.image_item);
			holder.text = (TextView) view.findViewById(R.id.text_item);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (GridItemHolder) view.getTag();
		}
		// Every element of items must be a MenuItem2, or this cast throws ClassCastException.
		MenuItem2 menuItem = (MenuItem2) items.get(position);
		holder.text.setText(menuItem.getTitle());
		holder.image.setImageResource(menuItem.getIconRes());
		return view;
	}

}
