/*
 * Shows the latest snapshot of one camera and lets the user switch cameras from a popup under the
 * title. onCreate wires the views and starts CameraLoadTask, which reads the list locally, and
 * CameraListLoader; lists reaching onResult under the CameraListListener tag refill the adapter.
 * Choosing a camera sets nid and calls loadSnap, which swaps the refresh button for a loading
 * indicator and starts CameraSnapLoader; a GetCameraListener reply is drawn into snapImage.
 * onResult and onError both hide the indicator and show the refresh button again.
 */
package com.drasavo.mobile.camera.activity;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.http.listener.ImageLoader2;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.camera.CameraSnap;
import com.drasavo.mobile.camera.task.CameraListLoader;
import com.drasavo.mobile.camera.task.CameraSnapLoader;
import com.drasavo.mobile.camera.adapter.CameraTypeAdapter;
import pub.util.StringUtils;

import java.util.List;

/**
 * 实时监控
 */
public class ScanActivity extends BaseActivity implements HttpCallback {

    private ImageView snapImage;
    /**
     * Selected camera id; -1 until one is picked from the popup, and while it is -1 the listeners
     * do not call loadSnap.
     */
    Integer nid = -1;
    private float density;
    private LayoutInflater inflater;
    TextView titleView;
    PopupWindow typePopup;
    private ListView typeListView;
    /**
     * Set by CameraLoadTask only while still null, and by onResult whenever a list reply arrives.
     */
    List cameras;
    CameraTypeAdapter cameraAdapter;
    private View loadingView;
    private View refreshButton;
    private Button backButton;
    private CameraSnap snap;


    /**
     * Built once and reused, like the chooser in CameraActivity; offsets here are -50 dp and 55
     * dp, so at density 3.0 x is -149.5 → -149 and y is 165.5 → 165.
     */
    protected final void toggleTypePopup() {
        if (typePopup == null) {
            View layout = inflater.inflate(R.layout.head_view_float, null);
            typeListView = (ListView) layout.findViewById(R.id.type_listview);
            typeListView.setAdapter(cameraAdapter);
            typeListView.setOnItemClickListener(new ScanTypeItemClickListener(ScanActivity.this));
            typePopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            typePopup.setFocusable(true);
            typePopup.setOutsideTouchable(true);
            ColorDrawable dw = new ColorDrawable(0x00000);
            typePopup.setBackgroundDrawable(dw);
        }
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            int xPx = (int) (-1 * (50 * density) + 0.5f);
            int yPx = (int) (55 * density + 0.5f);
            Log.e("BaseActivity", "xPx == " + xPx + "yPx ==" + yPx);
            typePopup.update();
            typePopup.showAtLocation(titleView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, xPx, yPx);
        }
    }

    @Override
    public final void onResult(String tag, Object obj) {
        // Unlike CameraActivity, the adapter is refilled even after the empty-list message, and no
        // camera is preselected, so nid stays -1 until the user picks one.
        if (tag.equals("CameraListListener")) {
            cameras = (List) obj;
            if (cameras != null && cameras.size() > 0) {
            } else {
                Toast.makeText(this, "暂无监控摄像头!", Toast.LENGTH_LONG).show();
            }
            cameraAdapter.clear();
            cameraAdapter.addItems(cameras);
        }
        if (tag.equals("GetCameraListener")) {
            snap = (CameraSnap) obj;
            if (snap == null) {
                Toast.makeText(this, "暂无监控信息!", Toast.LENGTH_LONG).show();
            } else if (!StringUtils.isNotEmpty(snap.imagePath)) {
                new ImageLoader(snapImage,
                        snap.imageId, R.drawable.ird_big_bgface).load();
            } else {
                new ImageLoader2(snapImage, snap.imagePath, (byte) 0).load();
            }
        }
        // Reached for every tag, so any reply ends the loading state that loadSnap started.
        loadingView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
    }

    @Override
    public final void onError(String tag, String error) {
        loadingView.setVisibility(View.GONE);
        refreshButton.setVisibility(View.VISIBLE);
        if (tag.equals("GetCameraListener")) {
            Toast.makeText(this, "暂无监控信息!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 加载监控摄像头信息
     */
    public final JsonResponseListener loadSnap() {
        // The refresh button stays hidden until onResult or onError shows it again, so it cannot
        // start a second load meanwhile; the started loader is returned.
        refreshButton.setVisibility(View.GONE);
        loadingView.setVisibility(View.VISIBLE);
        CameraSnapLoader cameraSnapLoader = new CameraSnapLoader(
                ScanActivity.this, nid);
        cameraSnapLoader.checkNetwork();
        return cameraSnapLoader;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_snap);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        inflater = LayoutInflater.from(this);
        titleView = (TextView) findViewById(R.id.lblTitle);
        refreshButton = findViewById(R.id.btnRefresh);
        backButton = (Button) findViewById(R.id.btnReturn);
        snapImage = (ImageView) findViewById(R.id.snapImage);
        findViewById(R.id.cameraBtn).setOnClickListener(new OpenCameraClickListener(this));
        backButton.setOnClickListener(new ScanBackClickListener(this));
        loadingView = findViewById(R.id.ird_top_loading);
        refreshButton.setVisibility(View.VISIBLE);
        loadingView.setVisibility(View.GONE);
        refreshButton.setOnClickListener(new RefreshClickListener(this));
        // Created before either load starts, since both CameraLoadTask and onResult add items to
        // it.
        cameraAdapter = new CameraTypeAdapter();
        //获取小区下的摄像头
        new CameraLoadTask(this).execute();

        new CameraListLoader(this).checkNetwork();
    }


}
