/*
 * Row holder for NoticeListAdapter rows, keeping a label view and a count beside the owning
 * adapter.
 */
package com.drasavo.mobile.org.adapter;

import android.widget.TextView;

public final class MemberRowHolder {

    private NoticeListAdapter owner;

    public TextView label;
    public Integer count;

    public MemberRowHolder(NoticeListAdapter owner) {
        this.owner = owner;
    }

}
