/*
 * Loads the community's cameras for ScanActivity off the main thread: doInBackground reads them
 * with Camera.getByCommunityId for the occupier's communityId and copies them into a new list.
 * onPostExecute, on the main thread, applies that list only while ScanActivity.cameras is still
 * null, so a list already set by onResult is kept, and then gives the title its click handler.
 */
package com.drasavo.mobile.camera.activity;

import android.os.AsyncTask;

import com.drasavo.mobile.app.model.camera.Camera;

import java.util.ArrayList;
import java.util.List;

final class CameraLoadTask extends AsyncTask {
    final ScanActivity activity;

    CameraLoadTask(ScanActivity activity) {
        this.activity = activity;
    }

    @Override
    protected final Object doInBackground(Object... arg0) {
        List cs = new ArrayList();
        List cs1 = Camera.getByCommunityId(activity.app, activity.app.occupier.communityId);
        cs.addAll(cs1);
        return cs;
    }

    @Override
    protected final void onPostExecute(Object result) {
        List cameras = (List) result;
        if (activity.cameras == null) {
            if (cameras != null) {
                activity.cameras = cameras;
                activity.cameraAdapter.addItems(cameras);
            }
        }
        activity.titleView.setOnClickListener(new ScanPicClickHandler(this));
    }
}
