/*
 * Holds one list row's views and image state; ShuoShuoAdapter.createView fills it and stores it as
 * the view tag, and bindView reads it back.
 */
package com.drasavo.mobile.shuoshuo.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 列表中的每一个Item对应一个Holder
 * 
 */
public final class ItemHolder {
	public ImageView image;

	public Integer imageId;

	public boolean loaded;

	public TextView nameLabel;

	public TextView timeLabel;

	public TextView contentLabel;

	private ShuoShuoAdapter owner;

	public ItemHolder(ShuoShuoAdapter owner) {
		this.owner = owner;
	}
}
