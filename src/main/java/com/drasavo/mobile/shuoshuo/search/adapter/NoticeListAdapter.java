/*
 * Builds one row view per Notice showing its name, and stores the notice sid in a NoticeViewHolder
 * tag that the click and touch listeners read. bindView alternates two background colours by row
 * index.
 */
package com.drasavo.mobile.shuoshuo.search.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.org.Notice;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

/**
 * 通知通告 列表 ListView Adapter。
 */
public final class NoticeListAdapter extends ItemListAdapter {

    /**
     * 生成公司通告View列表项
     */
    @Override
    public View createView(int index, Object object, ViewGroup parent) {
        NoticeViewHolder holder;
        Notice notice = (Notice) object;

        holder = new NoticeViewHolder(this);
        // A fresh view is inflated on every call; no earlier row view is reused.
        View v = inflater.inflate(R.layout.org_notice_item, null);
        holder.nameView = (TextView) v.findViewById(R.id.name);
        holder.nameView.setText(notice.name);
        holder.sid = notice.sid;
        v.setTag(holder);
        v.setClickable(true);
        // The touch listener opens the detail screen on ACTION_UP, in addition to the list's item
        // click listener.
        v.setOnTouchListener(new NoticeTouchListener(this));
        return v;
    }

    @Override
    public void bindView(int index, View view) {
        if (view != null) {
            // Even indexes use factory_item_bg and odd ones factory_item_bg_alt, so index 3 gets
            // the alternate colour.
            int bg = index % 2 == 0 ? R.color.factory_item_bg
                    : R.color.factory_item_bg_alt;
            view.setBackgroundResource(bg);
        }
    }

}
