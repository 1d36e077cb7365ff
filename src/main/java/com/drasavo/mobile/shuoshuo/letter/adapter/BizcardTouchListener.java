/*
 * Handles touches on a list item's business-card image. A press released less than 120 ms after
 * going down counts as a tap and starts a card screen from the app's current activity. Finger
 * movement is only logged, so the tap decision rests on time alone. Every event returns true.
 */
package com.drasavo.mobile.shuoshuo.letter.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;
import com.drasavo.mobile.common.BaseTouchListener;

/**
 * 点击名片触发事件，进入名片显示
 */
final class BizcardTouchListener extends BaseTouchListener {

    private ShuoshuoAdapter adapter;
    private Shuoshuo shuoshuo;
    private long downTime = 0;
    private long upTime = 0;
    /**
     * Only logged; a long drag released quickly still counts as a tap.
     */
    private float moveX = 0;
    private float moveY = 0;

    BizcardTouchListener(ShuoshuoAdapter adapter, Shuoshuo shuoshuo) {
        this.adapter = adapter;
        this.shuoshuo = shuoshuo;
    }

    @Override
    protected final boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downTime = System.currentTimeMillis();
        } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
            moveX = event.getX();
            moveY = event.getY();
            Log.i("TAG", "X-----" + moveX);
            Log.i("TAG", "y-----" + moveY);
        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            upTime = System.currentTimeMillis();
            long time = upTime - downTime;
            System.out.println(time);
            // Example: an up 100 ms after the down opens a screen, while 150 ms does nothing.
            if (time < 120) {
                // 开始处理名片和图片点击
                Intent intent;
                // 点击自己的名片
                if (shuoshuo.occupierId.intValue() == adapter.app.occupier.occupierId.intValue()){
                    intent = new Intent(adapter.app.getCurrentActivity(), ShowActivity.class);
                }
                else {
                    intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class);
                    intent.putExtra("showSingle", true);
                    intent.putExtra("occupierId", shuoshuo.occupierId);
                    intent.putExtra("bizcardId", shuoshuo.bizcardId);
                }
                adapter.app.getCurrentActivity().startActivity(intent);

            }

        }
        return true;
    }

}
