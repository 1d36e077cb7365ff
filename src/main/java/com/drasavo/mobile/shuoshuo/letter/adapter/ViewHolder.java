/*
 * Holds the state of each row: ShuoshuoAdapter sets it as the view tag holding the widgets found
 * in createView and the item's ids. bindView sets imagesLoaded after starting image loads, so each
 * row loads once.
 */
package com.drasavo.mobile.shuoshuo.letter.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 视图寄存器
 */
public final class ViewHolder {
    public LinearLayout centerLayout;
    public ImageView image;
    public ImageView labelImage;
    public Integer shuoshuoId;
    public Integer imageId;
    public Integer imgId;
    public TextView content;

    // 其余属性
    public Integer occupierId;
    public Integer soRelId;
    public LinearLayout labelLayout;
    public boolean imagesLoaded = false;
    private ShuoshuoAdapter adapter;

    public ViewHolder(ShuoshuoAdapter adapter) {
        this.adapter = adapter;
    }
}
