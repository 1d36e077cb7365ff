/*
 * Keeps one factory row's child views along with its factory id, type and small-image id. It is
 * set as the row view's tag so the touch handlers and bindView can reuse them without looking the
 * views up again.
 */
package com.drasavo.mobile.factory.list;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {
	private FactoryListAdapter adapter;

	public Integer factoryId;
	public Integer type;
	public Integer imageFileId;
	public boolean loaded; // 图片已加载
	public TextView nameView;
	public ImageView imageView;
	public Button orderButton;

	public TextView goodRatingView;
	public TextView middleRatingView;
	public TextView badRatingView;

	public ViewHolder(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
