/*
 * Applies a camera chosen from ScanActivity's popup: it shows the name in the title, stores the id
 * in nid, fetches that camera's snapshot unless the id is -1, and closes the popup. Ids are
 * compared with intValue() because they are Integer objects.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.camera.adapter.CameraItemHolder;

final class ScanTypeItemClickListener implements AdapterView.OnItemClickListener {
    private ScanActivity activity;

    ScanTypeItemClickListener(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraItemHolder holder = (CameraItemHolder) view.getTag();
        activity.titleView.setText(holder.name);
        if (activity.nid.intValue() != holder.id.intValue()) {
            activity.nid = holder.id;
        }
        if (activity.nid.intValue() != -1) {
            activity.loadSnap();
        }
        activity.typePopup.dismiss();
    }
}
