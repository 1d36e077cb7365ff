/*
 * Holds the role and community name views and the occupier unit id of one row built by
 * UnitAdapter.
 */
package com.drasavo.mobile.activity.adapter;

import android.widget.TextView;

/**
 * 
 * <p>Title: UnitItemHolder.java</p> 
 * @ClassName UnitItemHolder 
 *
 */
public final class UnitItemHolder {
	
	private UnitAdapter adapter;
	
	public TextView roleName;
	public TextView communityName;
	public Integer occupierUnitId;
	
	public UnitItemHolder(UnitAdapter adapter) {
		this.adapter = adapter;
	}

}
