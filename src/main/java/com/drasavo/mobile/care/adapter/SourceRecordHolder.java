/*
 * Holds the three text views of one entry-record row, set as the row's tag by SourceRecordAdapter.
 */
package com.drasavo.mobile.care.adapter;

import android.widget.TextView;

/**
 * 进出记录
 * 
 */
public final class SourceRecordHolder {

	public TextView nameView;
	public TextView cardView;
	public TextView timeView;
	private SourceRecordAdapter owner;

	public SourceRecordHolder(SourceRecordAdapter owner) {
		this.owner = owner;
	}
}
