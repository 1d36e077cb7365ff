/*
 * Per-row holder for the invite list, keeping the contact's normalized phone numbers, its
 * checkbox, and its name and phone text views.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import java.util.List;

public final class InviteViewHolder {
	public List phones;

	public CheckBox checkBox;

	public TextView nameView;

	public TextView phoneView;

	private InviteFriendAdapter owner;

	public InviteViewHolder(InviteFriendAdapter owner) {
		this.owner = owner;
	}
}
