/*
 * Holds the three views of one fee row; FeeAdapter.createView fills them and ReadFlagTouchListener
 * hides the button.
 */
package com.drasavo.mobile.fee.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class FeeViewHolder {

	private FeeAdapter adapter;

	public Button readFlagButton;
	public TextView dateText;
	public TextView priceText;

	public FeeViewHolder(FeeAdapter adapter) {
		this.adapter = adapter;
	}
}
