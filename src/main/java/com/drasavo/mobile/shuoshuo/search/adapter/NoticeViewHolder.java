/*
 * Holds one row's name view and notice sid; it is attached to the row view as its tag so the
 * listeners can tell which notice was tapped.
 */
package com.drasavo.mobile.shuoshuo.search.adapter;

import android.widget.TextView;

public final class NoticeViewHolder {
    private NoticeListAdapter owner;
    public TextView nameView;                   // 名称
    public Integer sid;                         // Id

    public NoticeViewHolder(NoticeListAdapter o) {
        owner = o;
    }
}
