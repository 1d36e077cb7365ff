/*
 * Holds one occupier row's views and the card fields that OccupierListAdapter.createView copies
 * into it. It is stored as the tag of both the row and the row's right-hand sub-view.
 */
package com.drasavo.mobile.authority.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 每个list项目的ViewHolder框架
 * 
 */
public final class OccupierViewHolder {
    public int position;
    public ImageView imageView;
    public ImageView sexIcon;
    public ImageView iceVIcon;
    public TextView nicknameView;
    public TextView signatureView;
    public ImageView callIcon;
    public TextView onlineStatusView;
    public ImageView telIcon;
    public ImageView messageIcon;
    public ImageView onlineIcon;
    /**
     * Holds the item's noticeCount, the same value used as the card lookup key.
     */
    public Integer bizcardId;
    public Integer imageFileId;
    /**
     * Starts false, and bindView sets it to true after its first pass.
     */
    public boolean imageLoaded;
    public String mobile;
    public Integer chatModePhone;// 为1时显示电话图标
    public Integer chatModeSms;// 为1时显示短信图标
    public Integer chatModeOnline;// 为1时显示在线图标
    public View leftItem;
    public View rightItem;
    private OccupierListAdapter adapter;

    public OccupierViewHolder(OccupierListAdapter adapter) {
        this.adapter = adapter;
    }

}
