/*
 * Holds a block row's id, display name and text view, as tagged on the row by BlockListAdapter.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.widget.TextView;

public final class BlockViewHolder {
    public Integer blockId;
    public String name;
    public TextView textView;
    private BlockListAdapter adapter;

    public BlockViewHolder(BlockListAdapter listAdapter) {
        adapter = listAdapter;
    }
}
