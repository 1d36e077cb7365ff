/*
 * Routes a released vote row to one of two screens, based on the VoteItemHolder stored in the
 * row's tag. Status "3" and status "4" go to VoteActivity, started for a result. Every other
 * status goes to VoteResultActivity. The topic id and remark are passed as extras in every case.
 */
package com.drasavo.mobile.authority.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.vote.activity.VoteActivity;
import com.drasavo.mobile.vote.activity.VoteResultActivity;

final class VoteClickListener extends BaseTouchListener {

    private VoteListAdapter adapter;

    VoteClickListener(VoteListAdapter listAdapter) {
        this.adapter = listAdapter;
    }

    @Override
    protected final boolean handleTouch(View view, MotionEvent event) {
        boolean b = event.getAction() == MotionEvent.ACTION_UP;
        if (b) {
            VoteItemHolder voteItem = (VoteItemHolder) view.getTag();
            // Status "3" opens the voting screen with request code 9 and no status extra.
            if (voteItem.status != null && voteItem.status.equals("3")) {
                // 未投票，跳转到投票界面
                Intent intentVote = new Intent(adapter.app3.getCurrentActivity(),
                        VoteActivity.class);
                intentVote.putExtra("topicId", voteItem.topicId);
                intentVote.putExtra("remark", voteItem.remark);
                adapter.app3.getCurrentActivity().startActivityForResult(intentVote, 9);
            } else if (voteItem.status != null && voteItem.status.equals("4")) {
                // 未开始，跳转到投票界面
                Intent intentVote = new Intent(adapter.app3.getCurrentActivity(),
                        VoteActivity.class);
                intentVote.putExtra("topicId", voteItem.topicId);
                intentVote.putExtra("remark", voteItem.remark);
                // Status "4" also opens VoteActivity with request code 9, but adds a false boolean
                // status extra.
                intentVote.putExtra("status", false);
                adapter.app3.getCurrentActivity().startActivityForResult(intentVote, 9);
            } else {
                // 已结束或者已投票跳转到结果界面
                Intent intentVoteResult = new Intent(adapter.app3.getCurrentActivity(),
                        VoteResultActivity.class);
                // Every other status, including "1", "2" and null, lands here, and this screen is
                // started with startActivity and no request code.
                intentVoteResult.putExtra("topicId", voteItem.topicId);
                intentVoteResult.putExtra("remark", voteItem.remark);
                adapter.app3.getCurrentActivity().startActivity(intentVoteResult);
            }
        }
        return b;
    }

}
