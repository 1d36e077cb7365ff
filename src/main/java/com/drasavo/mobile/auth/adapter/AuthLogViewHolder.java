/*
 * Per-row view references plus the authorization's nid, which AuthItemTouchListener passes to the
 * detail screen.
 */
package com.drasavo.mobile.auth.adapter;

import android.widget.TextView;

public final class AuthLogViewHolder {
	public TextView nameView;
	public TextView countView;
	public TextView statusView;
	public TextView timeView;	
	private AuthLogAdapter adapter;
	public Integer nid;
	public AuthLogViewHolder(AuthLogAdapter adapter){
		this.adapter = adapter;
	}
}
