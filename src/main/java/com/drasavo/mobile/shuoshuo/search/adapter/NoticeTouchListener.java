/*
 * Opens the notice detail screen when a finger lifts off a notice row, reading the sid from the
 * row's NoticeViewHolder tag.
 */
package com.drasavo.mobile.shuoshuo.search.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.org.activity.NoticeDetailActivity;

/**
 * 通知通告 列表 ListView Item 点击 Listener。
 */
final class NoticeTouchListener implements View.OnTouchListener {
    private NoticeListAdapter adapter;
    
    NoticeTouchListener(final NoticeListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
    
    @Override
    public final boolean onTouch(final View view, final MotionEvent motionevent) {
        boolean flag = false;
        // Only ACTION_UP is handled; other actions return false so the view still receives them.
        if (motionevent.getAction() == MotionEvent.ACTION_UP) {
            try {
                NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
                Intent intent = new Intent(this.adapter.app.getCurrentActivity(), NoticeDetailActivity.class);
                intent.putExtra("sid", holder.sid);
                adapter.app.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                // Any failure, such as a missing holder tag, is reported to the app instead of
                // thrown.
                adapter.app.reportError(e);
            } finally {
                // Runs in finally, so the lift event is consumed even when opening the detail
                // screen failed.
                flag = true;
            }
        }
        return flag;
    }
    
}
