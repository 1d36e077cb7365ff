/*
 * Builds one vote row per VoteListData, showing the topic name and a status label chosen from the
 * status code. Each row is tagged with a VoteItemHolder, which VoteClickListener reads to pick the
 * next screen. The whole row is built in createView, and bindView does nothing.
 */
package com.drasavo.mobile.authority.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.common.adapter.ItemListAdapter;

public final class VoteListAdapter extends ItemListAdapter {

    /**
     * Read by VoteClickListener to reach the current activity.
     */
    protected App app3 = App.getInstance();

    @Override
    public final View createView(int position, Object itemObject,
            ViewGroup parentView) {
        final VoteListData vodeData = (VoteListData) itemObject;
        VoteItemHolder holder = new VoteItemHolder(this);
        View miniView = inflater.inflate(R.layout.vote_list_item_new, null);
        holder.titleView = (TextView) miniView.findViewById(R.id.vote_title);
        holder.statusView = (TextView) miniView.findViewById(R.id.vote_status);

        holder.titleView.setText(vodeData.topicName);
        // Codes "3" and "4" also get the rgb(233, 99, 2) text color, while "2" and "1" keep the
        // layout's color. Any other code leaves both the label and the color at their layout
        // defaults.
        if (vodeData.status.equals("3")) { // 未投票
            holder.statusView.setText("\u672a\u6295\u7968");
            holder.statusView.setTextColor(Color.rgb(233, 99, 2));
        } else if (vodeData.status.equals("2")) { // 已投票
            holder.statusView.setText("\u5df2\u6295\u7968");
        } else if (vodeData.status.equals("1")) { // 已结束
            holder.statusView.setText("\u5df2\u7ed3\u675f");
        } else if (vodeData.status.equals("4")) { // 未开始
            holder.statusView.setTextColor(Color.rgb(233, 99, 2));
            holder.statusView.setText("\u672a\u5f00\u59cb");
        }
        holder.topicId = vodeData.topicId;
        // The raw status code is kept so the click listener branches on the same values used for
        // the label.
        holder.status = vodeData.status;
        holder.remark = vodeData.remark;

        miniView.setTag(holder);
        miniView.setBackgroundResource(position % 2 == 0 ? R.drawable.block_occupier_item_bg_white : R.drawable.block_occupier_item_bg_gray);
        miniView.setClickable(true);
        miniView.setOnTouchListener(new VoteClickListener(this));
        return miniView;
    }

    @Override
    public final void bindView(int position, View itemView) {
    }

}
