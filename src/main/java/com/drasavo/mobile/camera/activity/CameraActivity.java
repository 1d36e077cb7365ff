/*
 * Lets the user pick a camera, a day and a one-hour slot, then asks for the pictures taken in that
 * slot and opens them in ScanPicActivity. onCreate reads the screen density, fills the views with
 * defaults for today and the hour before now, creates the camera adapter and only then starts
 * CameraListLoader, because onResult fills that adapter. The listener classes in this package read
 * and write the package-visible fields, so those fields are the state shared between this screen
 * and its click handlers. Replies arrive through onResult and onError and are told apart by tag.
 */
package com.drasavo.mobile.camera.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.camera.Camera;
import com.drasavo.mobile.camera.task.CameraListLoader;
import com.drasavo.mobile.camera.adapter.CameraTypeAdapter;
import com.drasavo.mobile.camera.adapter.TimeAdapter;
import pub.util.DateUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 监控
 */
public class CameraActivity extends BaseActivity implements HttpCallback {

    private View returnButton;
    TextView dayView;
    private Calendar calendar;
    TextView beginTimeView;
    TextView endTimeView;
    /**
     * Hour labels "0" to "23" as strings; the position of a tapped row indexes this list to get
     * the begin hour.
     */
    List hours;
    ListView timeListView;
    /**
     * Mirrors whether timeListView is visible; TimeToggleClickListener flips it and
     * TimeItemClickListener clears it, so both must keep it in step with the view.
     */
    protected boolean timeListShowing = false;
    /**
     * year, month and day seed the DatePickerDialog; month is zero-based, as Calendar and the
     * dialog use it, and the shown text adds one.
     */
    int year;
    int month;
    int day;
    private int hour;

    /**
     * Id of the selected camera; -1 means none chosen yet, which validateQuery rejects.
     */
    Integer nid = -1;
    private LayoutInflater inflater;
    TextView cameraSelectView;
    PopupWindow typePopup;
    /**
     * Camera list from the last non-empty CameraListListener reply; null until one arrives.
     */
    List cameras;
    private ListView typeListView;
    /**
     * Read once in onCreate and used to turn the popup offsets from dp into pixels.
     */
    private float density;
    private CameraTypeAdapter cameraAdapter;

    /**
     * 初始化界面
     */
    private void initViews() {
        // The date text is built as year-month-day with no zero padding; month is zero-based, so
        // it is shown as month + 1.
        inflater = LayoutInflater.from(this);
        returnButton = findViewById(R.id.btnReturn);
        cameraSelectView = (TextView) findViewById(R.id.select_layout);
        dayView = (TextView) findViewById(R.id.select_day);
        calendar = Calendar.getInstance();
        year = calendar.get(Calendar.YEAR);
        month = calendar.get(Calendar.MONTH);
        int month2 = month + 1;
        day = calendar.get(Calendar.DAY_OF_MONTH);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        String date = year + "-" + month2 + "-" + day;
        dayView.setText(date);
        dayView.setOnClickListener(new DateClickListener(this));
        beginTimeView = (TextView) findViewById(R.id.select_time);
        endTimeView = (TextView) findViewById(R.id.end_time);
        // The default slot is the hour before now: at 14:xx hour becomes 13, giving 13:00 to
        // 14:00; at 09:xx it gives 08:00 to 09:00; at 00:xx hour becomes -1, so begin is 23:00 and
        // end, from hour + 1 = 0, is 00:00.
        hour = hour - 1;
        String begin = "";
        if (hour < 0) {
            begin += 23;
        } else if (hour < 10) {
            begin += "0";
            begin += hour;
        } else {
            begin += hour;
        }
        beginTimeView.setText(begin + ":00");
        String end = "";
        if (hour + 1 < 10) {
            end += "0";
            end += (hour + 1);
        } else {
            end += hour + 1;
        }
        endTimeView.setText(end + ":00");
        timeListView = (ListView) findViewById(R.id.time_listview);
        TimeAdapter timeAdapter = new TimeAdapter();
        timeListView.setAdapter(timeAdapter);
        // The list holds all 24 hours; TimeToggleClickListener shows and hides it.
        hours = new ArrayList();
        for (int i = 0; i < 24; i++) {
            hours.add(i + "");
        }
        timeAdapter.addItems(hours);
        // Only the begin time is clickable; the end time is always set one hour after it.
        beginTimeView.setOnClickListener(new TimeToggleClickListener(this));
        timeListView.setOnItemClickListener(new TimeItemClickListener(this));
        cameraSelectView.setOnClickListener(new CameraTypeClickListener(this));
        returnButton.setOnClickListener(new CameraBackClickListener(this));
        Button confirm_btn = (Button) findViewById(R.id.confirm_btn);
        confirm_btn.setOnClickListener(new ConfirmClickListener(this));
    }

    /**
     * 选择监控摄像头
     */
    protected final void toggleTypePopup() {
        // The popup is built once, on first use, and reused; its list shows cameraAdapter, which
        // onCreate has created by then.
        if (typePopup == null) {
            View layout = inflater.inflate(R.layout.head_view_float, null);
            typeListView = (ListView) layout.findViewById(R.id.type_listview);
            typeListView.setAdapter(cameraAdapter);
            typeListView.setOnItemClickListener(new CameraTypeItemClickListener(this));
            typePopup = new PopupWindow(layout, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            typePopup.setFocusable(true);
            typePopup.setOutsideTouchable(true);
            // Focusable and outside-touchable with a background drawable, so a touch outside the
            // popup or the back key dismisses it; the colour value 0 is fully transparent.
            ColorDrawable dw = new ColorDrawable(0x00000);
            typePopup.setBackgroundDrawable(dw);
        }
        if (typePopup.isShowing()) {
            typePopup.dismiss();
        } else {
            // Offsets of -75 dp and 150 dp become pixels with + 0.5f before the int cast; at
            // density 2.0, y is 300.5 → 300 and x is -149.5 → -149, since the cast truncates
            // toward zero.
            int xPx = (int) (-1 * (75 * density) + 0.5f);
            int yPx = (int) (150 * density + 0.5f);
            typePopup.update();
            typePopup.showAtLocation(cameraSelectView, Gravity.TOP | Gravity.CENTER_HORIZONTAL, xPx, yPx);
        }
    }

    @Override
    public final void onResult(String tag, Object obj) {
        // Every reply ends the loading dialog first, whatever its tag.
        app.dismissLoadingDialog();
        // An empty or null camera list shows a message and returns early, leaving nid and the
        // adapter as they were; otherwise the first camera is preselected and becomes nid.
        if (tag.equals("CameraListListener")) {
            cameras = (List) obj;
            if (cameras != null && cameras.size() > 0) {
            } else {
                Toast.makeText(this, "暂无监控摄像头!", Toast.LENGTH_LONG).show();
                return;
            }
            Camera camera = (Camera) cameras.get(0);
            cameraSelectView.setText(camera.name);
            // Integer ids are compared with intValue() because == on two Integer objects compares
            // references.
            if (nid.intValue() != camera.nid.intValue()) {
                nid = camera.nid;
            }
            cameraAdapter.clear();
            cameraAdapter.addItems(cameras);
        }
        if (tag.equals("GetCameraListener")) {
            // The reply is a list of image ids, handed to ScanPicActivity under the extra name
            // imgPaths; that screen reads it with getIntegerArrayListExtra, so the elements must
            // be Integers.
            ArrayList imgPaths = (ArrayList) obj;
            if (imgPaths.size() == 0) {
                Toast.makeText(this, "暂无监控!", Toast.LENGTH_LONG).show();
            } else {
                Intent intent = new Intent(this, ScanPicActivity.class);
                intent.putIntegerArrayListExtra("imgPaths", imgPaths);
                startActivity(intent);
            }
        }
    }

    @Override
    public final void onError(String tag, String error) {
        // Failures also end the loading dialog; the two known tags each get a message and other
        // tags are ignored.
        app.dismissLoadingDialog();
        if (tag.equals("GetCameraListener")) {
            Toast.makeText(this, "暂无监控信息!", Toast.LENGTH_LONG).show();
        }
        if (tag.equals("CameraListListener")) {
            Toast.makeText(this, "获取摄像头列表失败!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 验证查询条件
     */
    protected final boolean validateQuery() {
        // Checks run in a fixed order and the first failure shows a toast and returns false:
        // camera chosen, day set, begin time set, begin not after now, end not before snapTime.
        // Only ConfirmClickListener uses the result; the other callers want the toasts.
        String day = dayView.getText().toString();
        String beginTimeStr = beginTimeView.getText().toString();
        String endTimeStr = endTimeView.getText().toString();
        //当前系统时间
        Date now = new Date();
        String beginTime = day + " " + beginTimeStr;
        String endTime = day + " " + endTimeStr;
        Log.e("BaseActivity", "beginTime==" + beginTime);
        Log.e("BaseActivity", "endTime==" + endTime);
        Log.e("BaseActivity", "nid==" + nid);
        if (nid == null || nid == -1) {
            Toast.makeText(this, "请选择摄像头", 300).show();
            return false;
        }
        if (TextUtils.isEmpty(day)) {
            Toast.makeText(this, "请选择查看日期", 300).show();
            return false;
        }
        if (TextUtils.isEmpty(beginTimeStr)) {
            Toast.makeText(this, "请选择查看时间", 300).show();
            return false;
        }
        Date beginDate = DateUtils.parse(beginTime);
        Date endDate = DateUtils.parse(endTime);
        // Epoch milliseconds are compared, so a slot that began earlier in the current hour passes
        // and one starting later is refused.
        if (beginDate.getTime() > now.getTime()) {
            Toast.makeText(this, "您查看的时间超出当前时间.", 300).show();
            return false;
        }
        // snapTime is used as epoch milliseconds marking the earliest viewable time; a slot is
        // refused only when its end is before it, so a slot straddling it passes.
        Date date = new Date(app.occupier.snapTime);
        Log.e("BaseActivity", now.toLocaleString());
        Log.e("BaseActivity", date.toLocaleString());
        if (endDate.getTime() < date.getTime()) {
            Toast.makeText(this, "您查看的时间不能早于" + DateUtils.format(date), 300).show();
            return false;
        }
        return true;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_setting);
        DisplayMetrics dm = new DisplayMetrics();
        this.getWindowManager().getDefaultDisplay().getMetrics(dm);
        density = dm.density;
        initViews();
        // Created before the loader starts because onResult clears and fills this adapter when the
        // camera list arrives.
        cameraAdapter = new CameraTypeAdapter();
        new CameraListLoader(this).checkNetwork();
    }


}
