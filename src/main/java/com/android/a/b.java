/*
 * Dialog built on the platform's translucent no-title theme, so the given layout shows over a
 * see-through window.
 */
package com.android.a;

import android.app.Dialog;
import android.content.Context;

/**
 * 以布局构建的全屏对话框（无标题、透明背景），调用者可再设置窗口大小
 */
public class b extends Dialog {

	public b(Context context, int layoutId) {
		super(context, android.R.style.Theme_Translucent_NoTitleBar);
		setContentView(layoutId);
	}
}
