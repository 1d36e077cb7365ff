/*
 * Applies a camera picked in CameraActivity's popup: the row view's tag holds a CameraItemHolder
 * whose name is shown and whose id becomes nid, then the popup closes. Ids are compared by
 * intValue() because they are Integer objects.
 */
package com.drasavo.mobile.camera.activity;

import android.view.View;
import android.widget.AdapterView;

import com.drasavo.mobile.camera.adapter.CameraItemHolder;

final class CameraTypeItemClickListener implements AdapterView.OnItemClickListener {
    private CameraActivity activity;

    CameraTypeItemClickListener(CameraActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CameraItemHolder holder = (CameraItemHolder) view.getTag();
        activity.cameraSelectView.setText(holder.name);
        if (activity.nid.intValue() != holder.id.intValue()) {
            activity.nid = holder.id;
        }
        activity.typePopup.dismiss();
    }
}
