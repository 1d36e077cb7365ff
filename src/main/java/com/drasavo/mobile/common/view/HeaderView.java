/*
 * Inflates header_view as its own children and sets the title only when the XML supplies the
 * attribute, so otherwise the layout's default text stays. Clicks on the return button go to a
 * HeaderBackListener that is given this view.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;

/**
 * 页面头部：标题（focusIds[0]）和返回按钮
 */
public class HeaderView extends LinearLayout {

	private Button returnButton;

	public HeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.header_view, this);

		TypedArray ts = context.obtainStyledAttributes(attrs, AttrIds.focusIds);
		String title = ts.getString(0);
		// Recycled right after the read, because a TypedArray must be returned once it is no
		// longer used.
		ts.recycle();
		if (title != null) ((TextView) findViewById(R.id.lblTitle)).setText(title);

		returnButton = (Button) findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new HeaderBackListener(this));
	}
}
