/*
 * Builds one list row for each BlockInfo, showing its name and keeping its id and name in a
 * BlockViewHolder tagged on the row so they can be read back from the view.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class BlockListAdapter extends ItemListAdapter {
    @Override
    public final View createView(int position, Object item, ViewGroup parent) {
        BlockInfo detail = (BlockInfo) item;
        BlockViewHolder holder = new BlockViewHolder(this);
        // Each call inflates a fresh row, and bindView does nothing, so every piece of row content
        // is set here.
        View typeView = inflater.inflate(R.layout.org_type_dialog_item, null);
        holder.textView = (TextView) typeView.findViewById(R.id.type_text);
        holder.textView.setText(detail.name);
        holder.blockId = detail.blockId;
        holder.name = detail.name;
        typeView.setTag(holder);
        return typeView;
    }

    @Override
    public final void bindView(int position, View convertView) {
    }
}
