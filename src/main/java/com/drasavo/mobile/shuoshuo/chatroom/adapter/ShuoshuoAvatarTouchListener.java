/*
 * Touch handler for a post's avatar that, on a tap shorter than 120 ms, opens either ShowActivity
 * or DetailActivity. The occupier that is checked depends on the adapter's listType: when it is 4
 * the post's contactOccupierId is used, otherwise its occupierId. A match with the logged-in
 * occupier opens ShowActivity with no extras. Any other case opens DetailActivity with that
 * occupier id and the post's bizcard id.
 */
package com.drasavo.mobile.shuoshuo.chatroom.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;

final class ShuoshuoAvatarTouchListener implements View.OnTouchListener {
    private long pressTime = 0;
    private long releaseTime = 0;
    private float lastX = 0;
    private float lastY = 0;
    private ShuoshuoListAdapter adapter;
    private Shuoshuo shuoshuo;

    ShuoshuoAvatarTouchListener(ShuoshuoListAdapter listAdapter, Shuoshuo item) {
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
            // only a short tap opens a business card
            if (time < 120) {
                // Example: with listType 1 and author id 7, a logged-in id of 7 opens
                // ShowActivity, while a logged-in id of 9 falls through to DetailActivity with
                // occupierId 7.
                if (adapter.listType != 4 && shuoshuo.occupierId.intValue() == adapter.app.occupier.occupierId.intValue()) {
                    Intent intent = new Intent(adapter.app.getCurrentActivity(), ShowActivity.class);
                    adapter.app.getCurrentActivity().startActivity(intent);
                } else if (adapter.listType == 4 && shuoshuo.contactOccupierId != null && shuoshuo.contactOccupierId.intValue() == adapter.app.occupier.occupierId.intValue()) {
                    Intent intent = new Intent(adapter.app.getCurrentActivity(), ShowActivity.class);
                    adapter.app.getCurrentActivity().startActivity(intent);
                } else {
                    Intent intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class);
                    intent.putExtra("showSingle", true);
                    Log.e("ListAdapter", "shuoshuo.contactOccupierId==" + shuoshuo.contactOccupierId);
                    Log.e("ListAdapter", "shuoshuo.OccupierId==" + shuoshuo.occupierId);
                    Log.e("ListAdapter", "shuoshuo.bizcardId==" + shuoshuo.bizcardId);
                    // Picks the same field the branches above compared, so the card shown belongs
                    // to the occupier that was checked.
                    if (adapter.listType == 4) {
                        intent.putExtra("occupierId", shuoshuo.contactOccupierId);
                    } else {
                        intent.putExtra("occupierId", shuoshuo.occupierId);
                    }
                    intent.putExtra("bizcardId", shuoshuo.bizcardId);
                    adapter.app.getCurrentActivity().startActivity(intent);
                }
            }
        }
        // Returning true consumes every event, so the avatar view's own click handling never runs.
        return true;
    }
}
