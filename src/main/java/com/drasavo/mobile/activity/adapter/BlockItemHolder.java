/*
 * Holds the check box, name view and block id of one row built by DataSyncAdapter, which stores it
 * as the row view's tag.
 */
package com.drasavo.mobile.activity.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

/**
 * 
 * <p>Title: BlockItemHolder.java</p> 
 * @ClassName BlockItemHolder 
 *
 */
public final class BlockItemHolder {
	
	private DataSyncAdapter adapter;
	
	public TextView name;
	public CheckBox checkBox;
	public Integer blockId;
	
	public BlockItemHolder(DataSyncAdapter adapter) {
		this.adapter = adapter;
	}

}
