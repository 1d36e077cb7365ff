/*
 * Per-row state for ShuoshuoListAdapter: the post's ids copied in createView, the row's views, and
 * four flags that bindView uses so each image is requested at most once per row.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ShuoshuoViewHolder {
    private ShuoshuoListAdapter adapter;
    public TextView commentCount;
    public TextView contentView;
    public Integer count;
    public Integer hoccupierImageId;
    public Integer hshuoshuoImgId;
    public Integer imageId;
    public boolean imageLoaded;
    public View imageLayout;
    public Integer imgId;
    public boolean replyImageLoaded;
    public boolean shuoshuoImageLoaded;
    public Integer soRelId;
    public Integer shuoshuoId;
    public boolean replyShuoshuoImageLoaded;
    public TextView nameView;
    public ImageView iconView;
    public TextView timeView;
    public ImageView shuoshuoImage;
    public ImageView replyImage;
    public ImageView replyShuoshuoImage;
    public ImageView image;
    public View replyLayout;
    public TextView replyName;
    public TextView replyTime;
    public TextView replyContent;

    /**
     * All four loaded flags start false, so the first bindView call requests every image that has
     * a positive id.
     */
    public ShuoshuoViewHolder(ShuoshuoListAdapter listAdapter) {
        adapter = listAdapter;
        imageLoaded = false;
        shuoshuoImageLoaded = false;
        replyImageLoaded = false;
        replyShuoshuoImageLoaded = false;
    }
    public Integer contactOccupierId;
}
