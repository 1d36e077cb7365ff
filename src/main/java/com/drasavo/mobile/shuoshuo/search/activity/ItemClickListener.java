/*
 * Opens the notice detail screen for a tapped list row, passing the notice id as the "sid" extra.
 */
package com.drasavo.mobile.shuoshuo.search.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.org.activity.NoticeDetailActivity;
import com.drasavo.mobile.shuoshuo.search.adapter.NoticeViewHolder;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    private ListActivity activity;

    ItemClickListener(ListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        // Relies on NoticeListAdapter.createView having set a NoticeViewHolder as the row's tag;
        // any other tag type throws ClassCastException.
        NoticeViewHolder holder = (NoticeViewHolder) view.getTag();
        // The intent is built with the application's current activity as context but is started
        // from ListActivity.
        Intent intent = new Intent(activity.app.getCurrentActivity(),
                NoticeDetailActivity.class);
        intent.putExtra("sid", holder.sid);
        activity.startActivity(intent);
    }
}
