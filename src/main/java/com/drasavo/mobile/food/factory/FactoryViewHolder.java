/*
 * Holds the widgets and data of one factory list row. createView fills it, DetailClickListener
 * reads factoryId, and bindView uses imageFileId and imageLoaded to load the picture once.
 */
package com.drasavo.mobile.food.factory;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class FactoryViewHolder {
	private FactoryListAdapter adapter;

	public Integer factoryId;
	public boolean imageLoaded;

	public ImageView image;
	public TextView nameLabel;
	public TextView goodLabel;
	public TextView middleLabel;
	public TextView badLabel;
	public Button orderButton;
	public TextView foodTypeLabel;
	public TextView consumeLabel;

	public Integer imageFileId;

	public FactoryViewHolder(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}

}
