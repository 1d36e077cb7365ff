/*
 * Bottom tab bar that inflates its tabs into itself and tracks the selected child by resource ID.
 * The first selection comes from an XML attribute; selectTab moves the selected state from the old
 * child to the new one.
 */
package com.drasavo.mobile.shuoshuo.ask.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

public class BottomView extends LinearLayout {
	private int selectedId = -1;
	private App app = App.getInstance();

	public BottomView(Context context, AttributeSet attrs) {
		// Uses the App instance as context, not the context passed in.
		super(App.getInstance(), attrs);

		TypedArray attrArray = app.obtainStyledAttributes(attrs,
				AttrIds.paddingIds);
		// The first attribute in AttrIds.paddingIds holds the initially selected child's ID; it is
		// -1 when unset.
		selectedId = attrArray.getResourceId(0, -1);

		LayoutInflater inflater = (LayoutInflater) app
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.shuoshuo_ask_bottom, this);
		if (selectedId != -1) {
			findViewById(selectedId).setSelected(true);
		}
	}

	public final void selectTab(int id) {
		// If no initial selection was set in XML, this does nothing and selectedId stays -1.
		if (selectedId != -1) {
			findViewById(selectedId).setSelected(false);
			selectedId = id;
			findViewById(selectedId).setSelected(true);
		}
	}
}
