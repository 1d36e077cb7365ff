/*
 * Gives every tab the same kind of placeholder: a new bare View with zero minimum size, built from
 * the stored context whatever tag is asked for.
 */
package com.drasavo.mobile.jzfw.factory.activity;

import android.content.Context;
import android.view.View;
import android.widget.TabHost;

/**
 * TabHost需要每个标签有内容视图；真正的内容由TabManager用Fragment切换，这里只给一个0×0的空视图。
 */
final class EmptyTabContentFactory implements TabHost.TabContentFactory {
	private final Context context;

	EmptyTabContentFactory(Context context) {
		this.context = context;
	}

	@Override
	public View createTabContent(String tag) {
		View view = new View(this.context);
		view.setMinimumWidth(0);
		view.setMinimumHeight(0);
		return view;
	}
}
