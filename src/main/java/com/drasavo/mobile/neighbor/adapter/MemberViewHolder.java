/*
 * Per-row holder for NeighborListAdapter member rows, read by MemberTouchListener. There
 * occupierId chooses the touch branch, role selects the child list and position becomes the detail
 * index. imageFileId and friend decide between opening the detail screen, showing the add dialog
 * or doing nothing.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class MemberViewHolder {
	public ImageView avatar;

	public ImageView callIcon;

	public ImageView iceIcon;

	public TextView nickname;

	public Integer occupierId;

	public TextView onlineStatus;

	public boolean loaded;

	public String mobile;

	public Integer friend;

	public ImageView sexIcon;

	public TextView signature;

	public int position;

	public Integer role;

	public Integer chatModePhone;

	public Integer chatModeSms;

	public Integer chatModeOnline;

	public ImageView telIcon;

	public ImageView messageIcon;

	public ImageView onlineIcon;

	public Integer sortKey;

	public Integer imageFileId;

	private NeighborListAdapter owner;

	public MemberViewHolder(NeighborListAdapter owner) {
		this.owner = owner;
	}
}
