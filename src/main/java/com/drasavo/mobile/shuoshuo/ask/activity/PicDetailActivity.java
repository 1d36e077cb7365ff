/*
 * Full-screen view of one image, identified by the "imgId" intent extra, which defaults to -1 when
 * missing. The image is loaded through ImageLoader into an IRDImageView, with back and save
 * buttons and a click callback on the image. savePicture copies the local file that the service
 * controller reports for imageId into ird/picture on external storage, keeping its file name.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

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

public class PicDetailActivity extends BaseActivity {
	private IRDImageView imageView;
	int imageId;

	/**
	 * 把当前图片复制到sd卡的ird/picture目录
	 */
	static void savePicture(PicDetailActivity activity) {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = activity.app.serviceController.getSysFilePath(activity.imageId);
			// With no local file for the image, the method returns without a toast.
			if (path == null) {
				return;
			}
			File source = new File(path);
			String dirPath = Environment.getExternalStorageDirectory().toString() + "/ird/picture";
			File dir = new File(dirPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// Keeps the text after the last "/". For example, ".../cache/123.jpg" becomes
			// "123.jpg", and a path with no slash is used whole.
			String fileName = path.substring(path.lastIndexOf("/") + 1);
			File target = new File(dir.getAbsolutePath(), fileName);
			// A failed copy is printed and reported as a failure.
			try {
				System.out.println(target.getAbsolutePath());
				FileUtils.copy(source, target);
				Toast.makeText(activity, "保存成功，图片已保存至" + target.getAbsolutePath(), 300).show();
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(activity, "保存图片失败!", 300).show();
			}
		} else {
			Toast.makeText(activity, "sd卡不存在,保存图片失败!", 300).show();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.pic_detail);
		
		imageView = (IRDImageView) findViewById(R.id.img);
		Button b = (Button) findViewById(R.id.back);
		Button save_btn = (Button) findViewById(R.id.save);
		save_btn.setOnClickListener(new PicDetailActionListener(this));
		b.setOnClickListener(new PicDetailCloseListener(this));
		
		final Intent intent = this.getIntent();
		
		this.imageId = intent.getIntExtra("imgId", -1);
		
		new ImageLoader(imageView, imageId).load();
		
		imageView.setClickCallback(new PicDetailBackListener(this));
	}

}
