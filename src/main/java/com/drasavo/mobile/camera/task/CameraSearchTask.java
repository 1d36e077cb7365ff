/*
 * Posts a camera ID and a start and end date as a form, then turns the reply into a list of image
 * file IDs. checkNetwork sends the parameters through app.deviceLogger.postForm with this object
 * as the listener. parse reads queryResult.rows and collects each row's FILE_ID.
 */
package com.drasavo.mobile.camera.task;

import android.util.Log;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.JsonUtils;

/**
 * 查询指定摄像头在某个时间段内的图片ID
 */
public final class CameraSearchTask extends JsonResponseListener {

    private Integer cameraId;
    private String startDate;
    private String endDate;

    public CameraSearchTask(HttpCallback listener, Integer cameraId, String startDate, String endDate) {
        super(listener, "GetCameraListener");

        this.cameraId = cameraId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    @Override
    protected final Object parse(Object obj) throws JSONException {
        JSONObject jo = (JSONObject) obj;

        List imgList = new ArrayList();

        JSONObject result = JsonUtils.optJSONObject(jo, "queryResult");

        // A reply without queryResult yields an empty list rather than an error, but a queryResult
        // without rows makes getJSONArray throw JSONException.
        if (result != null) {

            JSONArray rows = result.getJSONArray("rows");

            for (int i = 0; rows != null && i < rows.length(); i++) {
                JSONObject row = (JSONObject) rows.get(i);

                // A row without FILE_ID adds -1, so the list always holds one entry per row.
                Integer imgId = JsonUtils.optInteger(row, "FILE_ID", -1);

                Log.e("GetCameraListener", "imgId==" + imgId);

                imgList.add(imgId);
            }
        }

        return imgList;
    }

    public final void checkNetwork() {
        String url = HttpHelper.buildMobileUrl("/camera/functions.json?op=getCameras");

        Map params = new HashMap();

        // The dates are sent exactly as given; their format is not checked here.
        params.put("cameraId", cameraId);
        params.put("startDate", startDate);
        params.put("endDate", endDate);

        app.deviceLogger.postForm(url, params, this);
    }
}
