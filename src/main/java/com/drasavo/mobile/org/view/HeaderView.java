/*
 * A compound header bar that inflates its layout into itself, shows an optional title taken from
 * XML attributes, and wires the return button so that a click finishes the hosting activity
 * through BackClickListener.
 */
package com.drasavo.mobile.org.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;

public class HeaderView extends LinearLayout {

	private Button returnButton;
	
	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE); 
		inflater.inflate(R.layout.org_header_view, this); 
		
		// Only index 0 of AttrIds.focusIds is read; when that attribute is absent, the layout's
		// own title text is kept.
		TypedArray ts = context.obtainStyledAttributes(attrs, AttrIds.focusIds); 
		String title = ts.getString(0);
		if (title != null) ((TextView) findViewById(R.id.lblTitle)).setText(title);
		
		returnButton = (Button) findViewById(R.id.btnReturn);
        returnButton.setOnClickListener(new BackClickListener(this));
	}

}
