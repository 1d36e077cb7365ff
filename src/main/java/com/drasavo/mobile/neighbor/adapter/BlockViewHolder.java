/*
 * Holds one group row's views with its block id and total count;
 * NeighborListAdapter.createGroupView fills it and stores it as the row view's tag.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class BlockViewHolder {
	
	public ImageView icon;
	public TextView nameView;
	public TextView totalCountView;
	public TextView onlineCountView;
	public Integer blockId;
	public Integer totalCount;
	private NeighborListAdapter owner;

	public BlockViewHolder(NeighborListAdapter owner) {
		
		this.owner = owner;
	}
}
