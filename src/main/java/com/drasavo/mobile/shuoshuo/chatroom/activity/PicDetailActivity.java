/*
 * Shows one image, identified by an id from the intent, in an IRDImageView, and lets the user copy
 * its local file to /ird/picture on external storage. Tapping the image closes the page with
 * RESULT_OK through ImageClickFinishListener. The save and back buttons are wired to other
 * listeners in this package.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.widget.Button;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.shuoshuo.chatroom.view.IRDImageView;
import pub.util.FileUtils;

import java.io.File;

/**
 * 图片详情
 */
public class PicDetailActivity extends BaseActivity {
	int imageId;
	private IRDImageView imageView;

	/**
	 * 把当前图片复制到 /ird/picture 目录
	 */
	void saveImage() {
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Without a local file for imageId, the method returns quietly.
			String srcPath = app.serviceController.getSysFilePath(imageId);
			if (srcPath == null) {
				return;
			}
			File srcFile = new File(srcPath);
			String path = Environment.getExternalStorageDirectory().toString()
					+ "/ird/picture";
			File fPath = new File(path);
			if (!fPath.exists()) {
				fPath.mkdirs();
			}
			// The copy keeps the source file name. For example, a source ending in /abc.jpg is
			// saved as /ird/picture/abc.jpg.
			String fileName = srcPath.substring(srcPath.lastIndexOf("/") + 1);
			File destFile = new File(fPath.getAbsolutePath(), fileName);
			try {
				System.out.println(destFile.getAbsolutePath());
				FileUtils.copyFile(srcFile, destFile);
				Toast.makeText(this,
						"保存成功，图片已保存至" + destFile.getAbsolutePath(), 300)
						.show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(this, "保存图片失败!", 300).show();
			}
		} else {
			Toast.makeText(this, "sd卡不存在,保存图片失败!", 300).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.pic_detail);
		imageView = (IRDImageView) findViewById(R.id.img);
		Button returnButton = (Button) findViewById(R.id.back);
		Button saveButton = (Button) findViewById(R.id.save);
		saveButton.setOnClickListener(new PicReloadClickListener(this));
		returnButton.setOnClickListener(new PicConfirmClickListener(this));
		Intent i = getIntent();
		// A missing imgId gives -1, which is still passed to ImageLoader.
		imageId = i.getIntExtra("imgId", -1);
		ImageLoader imageLoader = new ImageLoader(imageView, imageId);
	    imageLoader.load();
	    
	    imageView.setClickCallback(new ImageClickFinishListener(this));

	}
}
