/*
 * Fetches one snapshot record for a camera and stores it as a CameraSnap. checkNetwork builds the
 * URL with op getCameraSnap and the camera ID, then passes this object to requestJson. parse maps
 * the reply's fields, saves the object and returns it.
 */
package com.drasavo.mobile.camera.task;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.camera.CameraSnap;

import org.json.JSONObject;

import pub.util.JsonUtils;

public final class CameraSnapLoader extends JsonResponseListener {

    // 摄像头ID
    private Integer cameraId;

    /**
     * @param listener
     *            网络访问结果监听器
     */
    public CameraSnapLoader(HttpCallback listener, Integer cameraId) {
        super(listener, "GetCameraListener");

        this.cameraId = cameraId;
    }

    @Override
    protected final Object parse(Object obj) {
        JSONObject jo = (JSONObject) obj;

        CameraSnap cameraSnap = new CameraSnap(app);

        // A missing id or imageId becomes null and a missing string becomes empty; cameraId comes
        // from the constructor, not from the reply.
        cameraSnap.nid = JsonUtils.optInteger(jo, "id", (Integer) null);
        cameraSnap.imageId = JsonUtils.optInteger(jo, "imageId", (Integer) null);
        cameraSnap.cameraId = cameraId;

        cameraSnap.snapTime = JsonUtils.optString(jo, "snapTime", "");
        cameraSnap.imagePath = JsonUtils.optString(jo, "imagePath", "");

        cameraSnap.save();

        return cameraSnap;
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/camera/functions.json", "op",
                "getCameraSnap", "cameraId", cameraId);

        requestJson(url, this);
    }
}
