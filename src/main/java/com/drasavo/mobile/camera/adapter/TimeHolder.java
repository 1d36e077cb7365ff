/*
 * Holds the time label of one TimeAdapter row, kept as its tag.
 */
package com.drasavo.mobile.camera.adapter;

import android.widget.TextView;

/**
 * 时间段
 * 
 */
public final class TimeHolder {
	public TextView timeView;
	private TimeAdapter owner;

	public TimeHolder(TimeAdapter owner) {
		this.owner = owner;
	}
}
