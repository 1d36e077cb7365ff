/*
 * Adds no behavior to Gallery and only passes through both constructors, the second being the one
 * XML inflation calls.
 */
package com.drasavo.mobile.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * 画廊视图，用于名片和抓拍图片的横向浏览
 */
public class MyGallery extends Gallery {

	public MyGallery(Context context) {
		super(context);
	}

	public MyGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
