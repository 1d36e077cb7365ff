/*
 * Touch handler for a comment's avatar that times each press and, on a short tap, opens a business
 * card screen. If the comment's occupier is the logged-in occupier it opens ShowActivity with no
 * extras; otherwise it opens DetailActivity with the author's occupier and bizcard ids. The press
 * time from ACTION_DOWN is kept in a field and compared on ACTION_UP.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;

final class CommentAvatarTouchListener implements View.OnTouchListener {
    private long pressTime = 0;
    private long releaseTime = 0;
    private float lastX = 0;
    private float lastY = 0;
    private CommentListAdapter adapter;
    private Shuoshuo shuoshuo;

    CommentAvatarTouchListener(CommentListAdapter listAdapter, Shuoshuo item) {
        adapter = listAdapter;
        shuoshuo = item;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        // ACTION_MOVE only records and logs the position, and the coordinates play no part in
        // deciding a tap.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            pressTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            lastX = event.getX();
            lastY = event.getY();
            Log.i("TAG", "X-----" + lastX);
            Log.i("TAG", "y-----" + lastY);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            releaseTime = System.currentTimeMillis();
            long time = releaseTime - pressTime;
            System.out.println(time);
            // only a short tap opens a business card
            if (time < 120) {
                // The ids are compared through intValue because both are Integer objects, and ==
                // on the boxed values would compare references.
                if (shuoshuo.occupierId.intValue() == adapter.currentApp.occupier.occupierId.intValue()) {
                    Intent intent = new Intent(adapter.currentApp.getCurrentActivity(), ShowActivity.class);
                    adapter.currentApp.getCurrentActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(adapter.currentApp.getCurrentActivity(), DetailActivity.class);
                    intent.putExtra("showSingle", true);
                    Log.e("CommentListAdapter", "shuoshuo.OccupierId==" + shuoshuo.occupierId);
                    Log.e("CommentListAdapter", "shuoshuo.bizcardId==" + shuoshuo.bizcardId);
                    intent.putExtra("occupierId", shuoshuo.occupierId);
                    intent.putExtra("bizcardId", shuoshuo.bizcardId);
                    adapter.currentApp.getCurrentActivity().startActivity(intent);
                }
            }
        }
        // Returning true consumes every event, so the avatar's own click and long-press handling
        // never runs.
        return true;
    }
}
