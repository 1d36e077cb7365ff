/*
 * Builds every gallery cell with a fresh inflate and an ItemHolder tag carrying the two ids from
 * its NoticeCounts item. Because bindView does nothing, all later filling of a cell goes through
 * its holder.
 */
package com.drasavo.mobile.bizcard.adapter;

import android.view.View;
import android.view.ViewGroup;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import com.drasavo.mobile.common.view.GifView;

/**
 * Cards of the detail gallery. Each item is a NoticeCounts whose messageCount is the occupier id
 * and noticeCount the card id; the card's data is filled in later by DetailActivity.
 */
public final class GalleryAdapter extends ItemListAdapter {

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		NoticeCounts counts = (NoticeCounts) item;
		// No view is reused, so every call inflates anew; with a null root the layout's own root
		// params are not applied.
		View v = inflater.inflate(R.layout.occupier_detail_item, null);
		ItemHolder holder = new ItemHolder();
		holder.occupierId = counts.messageCount;
		holder.bizcardId = counts.noticeCount;
		// Marks the card as not filled in yet.
		holder.visible = false;
		holder.picView = (GifView) v.findViewById(R.id.picView);
		v.setTag(holder);
		return v;
	}

	@Override
	public final void bindView(int position, View view) {
	}
}
