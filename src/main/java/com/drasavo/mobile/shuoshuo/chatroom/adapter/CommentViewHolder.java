/*
 * Per-row state for CommentListAdapter: the row's views, its shuoshuo and image ids, and the flag
 * that stops bindView from loading the avatar twice.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class CommentViewHolder {
    public ImageView image;
    public Integer imageId;
    public boolean loaded;
    public TextView nameView;
    public Integer shuoshuoId;
    public TextView timeView;
    public TextView contentView;
    private CommentListAdapter adapter;

    public CommentViewHolder(CommentListAdapter listAdapter) {
        adapter = listAdapter;
    }
}
