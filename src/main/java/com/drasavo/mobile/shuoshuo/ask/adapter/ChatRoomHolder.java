/*
 * Per-row state for ChatRoomAdapter: view references looked up once in createView, the item's ids,
 * and four loaded flags. The flags start false; bindView sets one to true after it handles the
 * matching image, so each image request is started once per holder.
 */
package com.drasavo.mobile.shuoshuo.ask.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChatRoomHolder {

	private ChatRoomAdapter adapter;
	public TextView ownerName;
	public TextView ownerTime;
	public TextView ownerContent;
	public ImageView ownerImage;
	public Integer imageId;
	public boolean ownerLoaded;
	public boolean imageLoaded;
	public boolean hostLoaded;
	public boolean hostShuoshuoLoaded;
	public Integer contactOccupierId;
	
	public TextView commentCount;
	
	public ImageView shuoshuoImage;
	public Integer shuoshuoId;
	public Integer soRelId;
	public Integer count;
	/**
	 * A positive imgId is what makes bindView show imageLayout and load the picture.
	 */
	public Integer imgId;
	public View imageLayout;
	
	public View hostLayout;
	public TextView hostName;
	public TextView hostTime;
	public TextView hostContent;
	public ImageView hostImage;
	public Integer hostImageId;
	public Integer hostShuoshuoImgId;
	public ImageView hostShuoshuoImage;
	
	public ImageView arrowIcon;
	public String updateTime;
	
	public ChatRoomHolder(ChatRoomAdapter adapter)
	{
		this.adapter=adapter;
		ownerLoaded=false;
		imageLoaded=false;
		hostLoaded=false;
		hostShuoshuoLoaded=false;
	}
}
