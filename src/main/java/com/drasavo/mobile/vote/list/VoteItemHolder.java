/*
 * Holds one list row's three text views, plus the topic id, remark and status that are read back
 * when that row is tapped.
 */
package com.drasavo.mobile.vote.list;

import android.widget.TextView;

public final class VoteItemHolder {

	private VoteListAdapter adapter;

	public VoteItemHolder(VoteListAdapter adapter) {
		this.adapter = adapter;
	}

	public TextView titleView;

	public TextView detailView;

	public TextView statusView;
	
	public Integer topicId;
	
	public String remark;
	
	public String status;
}
