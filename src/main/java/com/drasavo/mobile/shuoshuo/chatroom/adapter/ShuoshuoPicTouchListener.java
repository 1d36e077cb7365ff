/*
 * Touch handler for a post's picture that opens PicDetailActivity with the post's imgId when a
 * press lasts under 150 ms, a slightly longer window than the avatar listeners allow. The press
 * time is stored on ACTION_DOWN and compared on ACTION_UP, and ACTION_MOVE only logs the position.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.shuoshuo.chatroom.activity.PicDetailActivity;

final class ShuoshuoPicTouchListener implements View.OnTouchListener {
    private long pressTime = 0;
    private long releaseTime = 0;
    private float lastX = 0;
    private float lastY = 0;
    private ShuoshuoListAdapter adapter;
    private Shuoshuo shuoshuo;

    ShuoshuoPicTouchListener(ShuoshuoListAdapter listAdapter, Shuoshuo item) {
        adapter = listAdapter;
        shuoshuo = item;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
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
            // Example: a 100 ms tap opens the picture, but a 150 ms hold does not, since the
            // comparison is strict.
            if (time < 150) {
                Intent intent = new Intent(adapter.app.getCurrentActivity(), PicDetailActivity.class);
                intent.putExtra("imgId", shuoshuo.imgId);
                adapter.app.getCurrentActivity().startActivity(intent);
            }
        }
        // Consuming every event keeps the picture view's own click handling from running.
        return true;
    }
}
