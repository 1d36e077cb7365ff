/*
 * Keeps a row's looked-up views so a recycled row skips findViewById; checkBoxes holds that row's
 * gate-type boxes in order.
 */
package com.drasavo.mobile.care.activity;

import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class CareItemHolder {
	
	public TextView nameView;
	ImageView	iconView;
	public List checkBoxes;
	private CareActivity activity;
	
	public CareItemHolder(CareActivity activity) {
		this.activity = activity;
		this.checkBoxes = new ArrayList();
	}
}
