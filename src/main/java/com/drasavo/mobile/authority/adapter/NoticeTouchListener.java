/*
 * Opens the notice detail screen when a GalleryListAdapter row is released. It passes the row's
 * Integer tag as the shuoshuoId extra and starts the activity from the adapter's current activity.
 */
package com.drasavo.mobile.authority.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.authority.activity.NoticeDetailActivity;
import com.drasavo.mobile.common.BaseTouchListener;

final class NoticeTouchListener extends BaseTouchListener {

    private GalleryListAdapter adapter;

    NoticeTouchListener(GalleryListAdapter listAdapter) {
        this.adapter = listAdapter;
    }

    @Override
    protected final boolean handleTouch(View view,
            MotionEvent event) {
        // Returns true only for ACTION_UP; down and move events return false without navigating.
        boolean b = event.getAction() == MotionEvent.ACTION_UP;
        if (b) {
            Integer shuoshuoId = (Integer) view.getTag();
            Intent intentGallery = new Intent(adapter.app.getCurrentActivity(),
                    NoticeDetailActivity.class);
            intentGallery.putExtra("shuoshuoId", shuoshuoId);
            adapter.app.getCurrentActivity().startActivity(intentGallery);
        }
        return b;
    }
}
