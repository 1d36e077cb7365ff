/*
 * Row holder owned by a BizcardListAdapter. It keeps the row's position, a selection flag, notice
 * and file ids, and references to the row's image and text views.
 */
package com.drasavo.mobile.org.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class NoticeRowHolder {

    private BizcardListAdapter owner;

    public int position;
    public boolean isSelected;
    public Integer noticeId;
    public Integer fileId;

    public ImageView avatarIcon;
    public TextView titleText;
    public TextView subtitleText;
    public ImageView imageView2;
    public ImageView imageView3;
    public ImageView imageView4;
    public ImageView imageView5;
    public ImageView imageView6;
    public ImageView imageView7;
    public TextView textView2;

    public NoticeRowHolder(BizcardListAdapter owner) {
        this.owner = owner;
    }

}
