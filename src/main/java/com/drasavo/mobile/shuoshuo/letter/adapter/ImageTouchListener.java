/*
 * Handles touches on a list item's picture. A press released less than 120 ms after going down
 * counts as a tap and opens PicDetailActivity with the item's imgId, but only when that id is set
 * and non-zero. Movement is only logged, and every event returns true.
 */
package com.drasavo.mobile.shuoshuo.letter.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.shuoshuo.chatroom.activity.PicDetailActivity;

/**
 * 点击图片触发事件 进入图片显示
 */
final class ImageTouchListener extends BaseTouchListener {

    private ShuoshuoAdapter adapter;
    private Shuoshuo shuoshuo;
    private long downTime = 0;
    private long upTime = 0;
    private float moveX = 0;
    private float moveY = 0;

    ImageTouchListener(ShuoshuoAdapter adapter, Shuoshuo shuoshuo) {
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
            // Example: an up 100 ms after the down is a tap; 150 ms is ignored.
            if (time < 120) {
                // 开始处理名片和图片点击
                Log.e("GpdiBaseAdapter", "" + shuoshuo.imgId);
                // The null test comes first because the comparison with 0 unboxes imgId.
                if (shuoshuo.imgId != null && shuoshuo.imgId != 0)
                {
                    Intent intent = new Intent(adapter.app.getCurrentActivity(), PicDetailActivity.class);
                    // 传递的参数: 说说图片
                    intent.putExtra("imgId", shuoshuo.imgId);
                    adapter.app.getCurrentActivity().startActivity(intent);
                }
            }

        }
        return true;
    }

}
