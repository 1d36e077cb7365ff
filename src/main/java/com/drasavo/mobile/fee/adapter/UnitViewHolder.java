/*
 * Row tag for the unit popup, set by UnitAdapter and read by UnitItemClickListener.
 */
package com.drasavo.mobile.fee.adapter;

import android.widget.TextView;

public final class UnitViewHolder {

	private UnitAdapter adapter;

	public TextView nameText;
	public Integer unitId;
	public String unitName;

	public UnitViewHolder(UnitAdapter adapter) {
		this.adapter = adapter;
	}
}
