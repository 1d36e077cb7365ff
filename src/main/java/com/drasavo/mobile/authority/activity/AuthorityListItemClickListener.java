/*
 * Opens DetailActivity for a tapped row of the authority list, sharing the adapter's whole item
 * list through the app and passing the row's index.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.authority.adapter.OccupierViewHolder;
import com.drasavo.mobile.bizcard.activity.DetailActivity;

final class AuthorityListItemClickListener implements AdapterView.OnItemClickListener {

	private AuthorityListActivity activity;

	AuthorityListItemClickListener(AuthorityListActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Each row view must carry an OccupierViewHolder as its tag, or this cast throws.
		OccupierViewHolder holder = (OccupierViewHolder) view.getTag();
		// DetailActivity gets its data through app.pendingList, so this must be set before it starts.
		activity.app.pendingList = activity.adapter.items;
		Intent intent = new Intent(activity, DetailActivity.class);
		// The index comes from the holder, not from the position argument.
		intent.putExtra("index", holder.position);
		intent.putExtra("isnolimit", true);
		activity.startActivity(intent);
	}

}
