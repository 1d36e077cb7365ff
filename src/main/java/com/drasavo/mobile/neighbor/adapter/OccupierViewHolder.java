/*
 * Holds one member row's views plus the owner, rank, bizcard and chat-mode values bound to it, for
 * MemberListAdapter.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class OccupierViewHolder {
	
	public int position;
	public Integer type;
	public Integer ownerId;
	public Integer ownerFlag;
	public Integer rank;
	public ImageView avatar;
	public TextView nickname;
	public ImageView sexIcon;
	public TextView signature;
	public String mobile;
	public ImageView callIcon;
	public ImageView iceIcon;
	public TextView onlineStatus;
	public ImageView telIcon;
	public ImageView messageIcon;
	public ImageView onlineIcon;	
	public Integer chatModePhone;
	public Integer chatModeSms;
	public Integer chatModeOnline;
	public Integer bizcardId;
	
	/**
	 * Starts false; nothing in this class sets it.
	 */
	public boolean loaded;

	private MemberListAdapter parent;

	/**
	 * The type, ownerId and ownerFlag fields start at 1 until the adapter overwrites them.
	 */
	public OccupierViewHolder(MemberListAdapter parent) {
		
		this.parent = parent;
		type = 1;
		ownerId = 1;
		ownerFlag = 1;
	}
}
