/*
 * Requests the camera list for the current occupier's community and turns the JSON reply into
 * saved Camera records. checkNetwork builds the URL and hands this object to requestJson as its
 * listener. parse then reads the rows array, replaces the community's stored cameras and returns
 * the list it collected.
 */
package com.drasavo.mobile.camera.task;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.camera.Camera;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 加载当前小区内的所有摄像头
 */
public final class CameraListLoader extends JsonResponseListener {

    // 摄像头列表
    private List cameras;

    /**
     * @param listener
     *            网络访问结果监听器
     */
    public CameraListLoader(HttpCallback listener) {
        super(listener, "CameraListListener");

        // The list is created once per loader and parse appends to it, so parsing twice with one
        // instance would add to the earlier results.
        this.cameras = new ArrayList();
    }

    @Override
    protected final Object parse(Object obj) throws JSONException {
        JSONObject jo = (JSONObject) obj;

        JSONArray rows = jo.getJSONArray("rows");

        for (int i = 0; i < rows.length(); i++) {
            // Stored cameras are deleted only when at least one row arrives, so an empty rows
            // array leaves existing records in place; a missing rows key makes getJSONArray throw
            // JSONException.
            if (i == 0) {
                Camera.delByCommunityId(app, app.occupier.communityId);
            }
            JSONObject row = (JSONObject) rows.get(i);

            Integer id = row.getInt("ID");
            String name = row.getString("NAME");
            String code = row.getString("CODE");

            Camera camera = new Camera(app);
            camera.nid = id;
            camera.name = name;
            camera.code = code;
            camera.communityId = app.occupier.communityId;
            // Each camera is saved as it is read.
            camera.save();

            cameras.add(camera);
        }

        return cameras;
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/camera/functions.json", "op",
                "queryCamera", "communityId", app.occupier.communityId);

        requestJson(url, this);
    }
}
