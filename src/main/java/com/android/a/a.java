/*
 * Dialog with its title feature dropped before the layout is set, since requestWindowFeature must
 * precede setContentView.
 */
package com.android.a;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;

/**
 * 以布局构建的无标题对话框
 */
public class a extends Dialog {

	public a(Context context, int layoutId) {
		super(context);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(layoutId);
	}
}
