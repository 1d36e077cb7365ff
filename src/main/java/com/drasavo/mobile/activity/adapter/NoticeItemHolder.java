/*
 * Holds the views and values of one notice row; NoticeAdapter stores it as the row tag, and the
 * detail and friend-request listeners read nid, position and content back from it.
 */
package com.drasavo.mobile.activity.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 
 * <p>Title: NoticeItemHolder.java</p> 
 * @ClassName NoticeItemHolder 
 *
 */
public final class NoticeItemHolder {
	
	private NoticeAdapter adapter;
	
	public Integer nid;
	public Integer position;
	public TextView title;
	public TextView titleBack;
	public String content;
	public ImageView cancelImage;
	
	public NoticeItemHolder(NoticeAdapter adapter) {
		this.adapter = adapter;
	}

}
