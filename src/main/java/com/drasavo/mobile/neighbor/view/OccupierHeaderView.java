/*
 * Header bar with a title and a return button. The title comes from a styled attribute if one is
 * set. The return button finishes the host activity and stays disabled for 3 seconds, after which
 * a Handler runs ReenableRunnable to enable it again.
 */
package com.drasavo.mobile.neighbor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;

/** 返回邻居版块-视图 **/
public class OccupierHeaderView extends LinearLayout {
	
	public OccupierHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.block_occupier_header_view, this);
		// Index 0 of AttrIds.focusIds is read as the title; without it the layout's own label text
		// stays.
		TypedArray typedArray = context.obtainStyledAttributes(attrs, AttrIds.focusIds);
		// 标题
		String title = typedArray.getString(0);
		if(title != null)
			((TextView) findViewById(R.id.lblTitle)).setText(title);
		
		Button button = (Button) findViewById(R.id.btnReturn);
		// The Handler is created on the constructing thread, so the re-enable task runs on that
		// thread's looper.
		Handler handler = new Handler();
		Runnable runnable = new ReenableRunnable(this, button);
		button.setOnClickListener(new ReturnClickListener(this, button, handler, runnable));
	}
}
