/*
 * Holds one phone row's widgets; stored as the row view's tag, it is read back by the add and save
 * listeners.
 */
package com.drasavo.mobile.bizcard.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

public final class ViewHolder {

	private ModifyNameActivity activity;
	
	public ViewHolder(final ModifyNameActivity activity) {
		this.activity = activity;
	}
	
	public TextView title;
    public EditText input;
    public ImageView deleteButton;
}
