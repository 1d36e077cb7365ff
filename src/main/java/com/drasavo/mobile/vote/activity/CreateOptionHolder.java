/*
 * Holds the label, image and text-input views of one option row on the vote-creation screen;
 * callers fill the public fields after construction.
 */
package com.drasavo.mobile.vote.activity;

import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

final public class CreateOptionHolder {
	private VoteCreateActivity activity;
	
	public CreateOptionHolder(VoteCreateActivity activity2)
	{	this.activity=activity2;
	}
	
	public TextView optionLabel;
	public ImageView optionImage;
	public EditText optionInput;
	
}
