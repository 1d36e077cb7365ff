/*
 * Footer bar with home and invite buttons; a styled attribute can name one button to show as
 * selected.
 */
package com.drasavo.mobile.neighbor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

/** 返回邻居版块-视图 **/
public class FooterView extends LinearLayout {
	
	// 选中的按钮id
	private int selectedId = -1;
	App app = App.getInstance();
	
	public FooterView(Context context, AttributeSet attrs) {
		// Uses the application instance as context rather than the context passed in, and likewise
		// for attributes and inflation.
		super(App.getInstance(), attrs);
		// Reads the first attribute in AttrIds.paddingIds as a resource id; -1 means none, so no
		// button is selected.
		selectedId = app.obtainStyledAttributes(attrs, AttrIds.paddingIds).getResourceId(0, -1);
		((LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.block_footer_view, this);
		findViewById(R.id.btnHome).setOnClickListener(new HomeClickListener(this));
		findViewById(R.id.btnYqpy).setOnClickListener(new InviteClickListener(this));
		
		// The id must name a view in the inflated footer, or findViewById returns null here.
		if(selectedId != -1)
			findViewById(selectedId).setSelected(true);
	}
}
