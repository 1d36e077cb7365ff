/*
 * Opens the factory detail screen when a list row receives a finger-up event, passing the
 * factoryId from the row's ViewHolder tag as the "id" extra. Only ACTION_UP is consumed; other
 * actions return false. Any failure is logged and reported to the app instead of propagating.
 */
package com.drasavo.mobile.jzfw.list;

import android.content.Intent;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.jzfw.factory.activity.DetailActivity;

final class ItemTouchListener extends BaseTouchListener {
    private FactoryListAdapter adapter;

    ItemTouchListener(FactoryListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    protected final boolean handleTouch(View view, MotionEvent event) {
    
        String TAG = "ListAdapter";
        boolean processed = false;
        if (event.getAction() == MotionEvent.ACTION_UP) {
        	processed = true;
        	try {
                //获取ViewHolder
                ViewHolder holder = (ViewHolder) view.getTag();
                Log.i(TAG, "food list item onClick! factoryInfoId = " + holder.factoryId);
                Intent intent = new Intent(adapter.app.getCurrentActivity(), DetailActivity.class);
                intent.putExtra("id", holder.factoryId);
                adapter.app.getCurrentActivity().startActivity(intent);
            } catch (Exception e) {
                Log.e(TAG, "food list item onClick Error! " + e);
                // An exception here, for example a row whose tag is not a ViewHolder, is reported,
                // and the event still counts as handled.
                adapter.app.reportError(e);
            }
        }
        return processed;
    }
}
