/*
 * Pages through the pictures whose ids arrive in the imgPaths Integer list extra, one gallery item
 * each, with a seek bar and an "n/total" counter kept in step with the selected item.
 * onItemSelected records the current id, hides the left or right arrow at either end, moves the
 * seek bar and starts the image load the first time a given item view is selected. savePicture
 * copies the file behind currentImgId to ird/picture on external storage. onCreate must run first,
 * as it reads the extra and sets imgCount for the other methods.
 */
package com.drasavo.mobile.camera.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.camera.adapter.CameraGalleryAdapter;
import com.drasavo.mobile.camera.adapter.CameraGalleryHolder;
import com.drasavo.mobile.common.view.MyGallery;
import pub.util.FileUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * 历史监控
 */
public class ScanPicActivity extends BaseActivity implements AdapterView.OnItemSelectedListener {

    View topLayout;
    private View leftArrow;
    private View rightArrow;
    private CameraGalleryAdapter galleryAdapter;
    MyGallery gallery;
    /**
     * Id of the selected picture; -1 until the gallery selects an item. savePicture reads it.
     */
    Integer currentImgId = -1;
    private SeekBar seekBar;
    private ArrayList imgPaths;
    TextView progressView;
    View seekBarLayout;
    int imgCount;
    boolean loaded = false;

    /**
     * 将当前图片复制到sd卡的 ird/picture 目录
     */
    static void savePicture(ScanPicActivity activity) {
        // Nothing is written unless external storage is mounted.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // The file path is looked up for the current id; null means there is no file, and the
            // method returns without any message.
            String path = activity.app.serviceController.getSysFilePath(activity.currentImgId);
            if (path == null) {
                return;
            }
            File source = new File(path);
            String dirPath = Environment.getExternalStorageDirectory().toString() + "/ird/picture";
            File dir = new File(dirPath);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // The copy keeps the source's file name, the part after the last '/'; for a path with
            // no '/', lastIndexOf gives -1 and the whole path is used.
            String fileName = path.substring(path.lastIndexOf("/") + 1);
            File target = new File(dir.getAbsolutePath(), fileName);
            try {
                System.out.println(target.getAbsolutePath());
                FileUtils.copy(source, target);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(activity, "保存图片失败!", 300).show();
                return;
            }
            // The success message is shown only when the copy above did not throw.
            Toast.makeText(activity, "保存成功，图片已保存至" + target.getAbsolutePath(), 300).show();
        } else {
            Toast.makeText(activity, "sd卡不存在,保存图片失败!", 300).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.scan_pic);
        Intent intent = getIntent();
        imgPaths = intent.getIntegerArrayListExtra("imgPaths");
        Button closeBtn = (Button) findViewById(R.id.btnReturn);
        Button saveImgBtn = (Button) findViewById(R.id.btnRefresh);
        topLayout = findViewById(R.id.top_layout);
        closeBtn.setOnClickListener(new CloseClickListener(this));
        leftArrow = findViewById(R.id.img_gallery_left);
        rightArrow = findViewById(R.id.img_gallery_right);
        gallery = (MyGallery) findViewById(R.id.gallery);
        seekBarLayout = findViewById(R.id.seekBarLayout);
        Log.e("BaseActivity", "imgPaths == " + imgPaths.size());
        TextView imgSum = (TextView) findViewById(R.id.picSum);
        String imgSumTxt = getResources().getString(R.string.camera_zhang);
        // The total is the number of pictures, as in the counter below.
        imgSum.setText(imgPaths.size() + imgSumTxt);
        galleryAdapter = new CameraGalleryAdapter(imgPaths);
        gallery.setAdapter(galleryAdapter);
        gallery.setOnItemSelectedListener(this);
        gallery.setOnItemClickListener(new ItemClickToggleListener(this));
        gallery.setVisibility(View.VISIBLE);
        saveImgBtn.setOnClickListener(new ConfirmClickListener2(this));
        seekBar = (SeekBar) findViewById(R.id.seekBar);
        progressView = (TextView) findViewById(R.id.seekBarProgress);
        imgCount = imgPaths.size();
        // Progress equals the gallery position, so the maximum is the last index: five pictures
        // give a range of 0 to 4 and the label starts at 1/5.
        seekBar.setMax(imgCount - 1);
        progressView.setText("1/" + imgCount);
        seekBar.setProgress(0);
        seekBar.setOnSeekBarChangeListener(new PageSeekListener(this));
    }

    @Override
    public void onItemSelected(AdapterView parent, View item, int position, long date) {
        // The view's tag is a CameraGalleryHolder whose checked flag records that a load was
        // already started for that view, so selecting it again does not fetch again.
        CameraGalleryHolder holder = (CameraGalleryHolder) item.getTag();
        Integer imgId = (Integer) imgPaths.get(position);
        currentImgId = imgId;
        Log.e("BaseActivity", "position = " + position + "***imgId = " + imgId);
        // The left arrow is hidden on the first item and the right arrow on the last; a single
        // picture hides both.
        if (position == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (position == galleryAdapter.getCount() - 1) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
        seekBar.setProgress(position);
        progressView.setText((position + 1) + "/" + imgCount);
        boolean checked = holder.checked;
        if (!checked) {
            Log.e("BaseActivity", "isImageLoaded = " + checked);
            // A null id or one of zero or less starts no load, but the view is still marked as
            // checked.
            if (imgId != null && imgId > 0) {
                new ImageLoader(holder.imageView, imgId, (byte) 0).load();
            }
            holder.checked = true;
        }
    }

    @Override
    public void onNothingSelected(AdapterView arg0) {

    }


}
