/*
 * Carries a vote row's views and the topic id, status code and remark that VoteClickListener reads
 * on release.
 */
package com.drasavo.mobile.authority.adapter;

import android.widget.TextView;

public final class VoteItemHolder {
    public TextView titleView;
    public TextView statusView;
    public Integer topicId;
    public String status;
    public String remark;

    private VoteListAdapter adapter;

    public VoteItemHolder(VoteListAdapter adapter) {
        this.adapter = adapter;
    }

}
