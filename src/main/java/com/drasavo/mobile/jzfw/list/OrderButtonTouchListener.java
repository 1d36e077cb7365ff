/*
 * Starts the jzfw OrderActivity for a factory when a row's order button gets a finger-up event,
 * passing the factoryId taken from the button's OrderTag as the "factoryId" extra. Every touch
 * action is logged. Only ACTION_UP is consumed, and exceptions go to the app's error reporter.
 */
package com.drasavo.mobile.jzfw.list;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.jzfw.order.activity.OrderActivity;

final class OrderButtonTouchListener extends BaseTouchListener {
    private FactoryListAdapter adapter;

    OrderButtonTouchListener(FactoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final boolean handleTouch(View view, MotionEvent event) {
        String TAG = "ListAdapter";
        Log.i(TAG, "list view btnOrder onTouch! event = " + event.getAction());
        boolean processed = false;
        //判断是抬起事件
        if (event.getAction() == MotionEvent.ACTION_UP) {
            processed = true;
            try {
                // The tag is set in FactoryListAdapter.createView; a button without an OrderTag
                // fails the cast and lands in the catch, which still returns true.
                OrderTag orderTag = (OrderTag) view.getTag();
                Log.i(TAG, "food list btnOrder onClick! factoryInfoId = " + orderTag.factoryId);
                //跳转预约页面并传递商家参数
                Intent intent = new Intent(adapter.app.getCurrentActivity(), OrderActivity.class);
                intent.putExtra("factoryId", orderTag.factoryId);
                adapter.app.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                adapter.app.reportError(e);
            }
        }
        return processed;
    }
}
