/*
 * Holds the views of one option row on the result screen: option text, attachment link, image, the
 * head-count and area labels with their progress bars, and the area section.
 * VoteResultActivity.showResult fills these fields and stores the holder as the row's tag.
 */
package com.drasavo.mobile.vote.activity;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

final public class ResultOptionHolder {
	private VoteResultActivity activity;
	
	public ResultOptionHolder(VoteResultActivity activity2)
	{	this.activity=activity2;
	}
	
	public TextView optionText;
    public TextView fileText;
    public TextView occupierText;
    public TextView areaText;
    public ProgressBar occupierBar;
    public ProgressBar areaBar;
    public ImageView optionImage;
    public LinearLayout areaLayout;
}
