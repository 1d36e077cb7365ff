/*
 * Screen for rotating and cropping one image file. onCreate reads the PATH and
 * MAINTAIN_ASPECT_RATIO extras, records the screen size and starts BitmapDecodeTask, whose result
 * comes back through showBitmap into the CropImageView and the bitmap field. The rotate buttons
 * replace that bitmap with a rotated copy. The confirm button captures the whole window, lets the
 * view cut out the crop box, writes it as JPEG quality 80 to ird/afterCutTemp.jpg on external
 * storage and finishes with a result; the delete button removes that same file.
 */
package com.drasavo.mobile.imgcut.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.imgcut.view.CropImageView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图像剪切页面
 * 
 */
public class ImgCutActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Filled in onCreate before the decode task starts and read by BitmapDecodeTask to pick the
	 * sample size.
	 */
	int screenHeight;
	int screenWidth;

	private final String logTag = "ImgCutActivity";
	private CropImageView cropView;

	public ImgCutActivity() {
	}

	/**
	 * 待剪切的图像
	 */
	private Bitmap bitmap;

	private boolean maintainAspectRatio;
	/**
	 * Points at ird/afterCutTemp.jpg, the same file the confirm button writes; stays null when
	 * external storage is not mounted.
	 */
	private File cutTempFile;

	/**
	 * Rotates about the bitmap's center; when a new bitmap is produced the source is recycled, and
	 * on OutOfMemoryError or zero rotation the input is returned as is.
	 */
	private static Bitmap rotateBitmap(Bitmap bitmap, int rotation) // 旋转
	{
		Bitmap bmp = bitmap;
		if (rotation != 0 && bmp != null) {
			Matrix m = new Matrix();
			m.setRotate(rotation, (float) bmp.getWidth() / 2, (float) bmp
					.getHeight() / 2);
			try {
				Bitmap bmp2 = Bitmap.createBitmap(bmp, 0, 0, bmp.getWidth(),
						bmp.getHeight(), m, true);
				if (bmp != bmp2) {
					bmp.recycle();
					bmp = bmp2;
				}
			} catch (OutOfMemoryError ex) {
				ex.printStackTrace();
			}
		}
		return bmp;
	}

	/**
	 * Show the image, recycling the previously shown one.
	 * 
	 * @param b
	 *            the image to show
	 */
	final void showBitmap(Bitmap b) {
		cropView.setImageBitmap(b);
		// The same instance is not recycled, since the view now shows it.
		if (bitmap != null && bitmap != b) {
			bitmap.recycle();
		}
		bitmap = b;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cut_back:
			finish();
			break;
		case R.id.cut_delete:
			cutTempFile.delete();
			finish();
			break;
		case R.id.cut_ni:
			// 270 degrees clockwise is a quarter turn counter-clockwise; the new bitmap resets the
			// crop box and zoom in the view.
			showBitmap(rotateBitmap(bitmap, 270));
			break;
		case R.id.cut_shun:
			showBitmap(rotateBitmap(bitmap, 90));
			break;
		case R.id.cut_ok:
			View contentView = getWindow().getDecorView();
			contentView.setDrawingCacheEnabled(true);
			contentView.buildDrawingCache();
			// This local shadows the field: it is the rendered window, so cropBitmap adds the
			// view's left and top offsets to the crop rectangle to address it.
			Bitmap bitmap = contentView.getDrawingCache();
			Bitmap croped = cropView.cropBitmap(bitmap);
			File myFile = null;
			FileOutputStream outStream = null;
			boolean openFailed = false;
			try {
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory()
							.toString()
							+ "/ird";
					File fpath = new File(path);
					if (!fpath.exists()) {
						fpath.mkdirs();
					}
					myFile = new File(fpath.getAbsolutePath(),
							"afterCutTemp.jpg");
					try {
						outStream = new FileOutputStream(myFile);
					} catch (FileNotFoundException e) {
						openFailed = true;
						e.printStackTrace();
					}
					croped.compress(Bitmap.CompressFormat.JPEG, 80, outStream);
					try {
						outStream.flush();
					} catch (IOException e) {
						e.printStackTrace();
					}
					try {
						outStream.close();
					} catch (IOException e) {
						e.printStackTrace();
					}

				} else {
					Toast.makeText(this, "操作失败，SD卡不存在!", 300).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Both the drawing cache and the cropped copy are released here whether or not the
			// write succeeded.
			contentView.destroyDrawingCache();
			croped.recycle();
			// RESULT_OK is returned with an empty intent unless the output file could not be opened.
			Intent intent = new Intent();
			setResult(openFailed ? RESULT_CANCELED : RESULT_OK, intent);
			finish();
			break;	
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle icicle) {
		super.onCreate(icicle);

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		screenHeight = dm.heightPixels;
		screenWidth = dm.widthPixels;

		// 无title
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		// 全屏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// Window features must be requested before setContentView, so the title and fullscreen
		// settings come first.
		setContentView(R.layout.image_cut);

		final Intent intent = getIntent();

		String path = intent.getStringExtra("PATH");
		maintainAspectRatio = intent.getBooleanExtra(
				"MAINTAIN_ASPECT_RATIO", false);

		Log.d(logTag, "MainActivity--->path=" + path);
		// Without a path nothing is wired up or decoded; the activity closes right away.
		if (path == null) {
			Toast.makeText(this, getString(R.string.load_failure), Toast.LENGTH_SHORT)
					.show();
			finish();
			return;
		}

		cropView = (CropImageView) findViewById(R.id.crop_image);
		// 返回
		View btnBack = (View) findViewById(R.id.cut_back);
		// 删除
		ImageView btnDelete = (ImageView) findViewById(R.id.cut_delete);
		// 逆
		ImageView btnne = (ImageView) findViewById(R.id.cut_ni);
		// 顺
		ImageView btnshun = (ImageView) findViewById(R.id.cut_shun);
		// 保存
		ImageView btnSave = (ImageView) findViewById(R.id.cut_ok);

		btnBack.setOnClickListener(this);

		btnDelete.setOnClickListener(this);

		btnne.setOnClickListener(this);

		btnshun.setOnClickListener(this);

		btnSave.setOnClickListener(this);

		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String orgPath = Environment.getExternalStorageDirectory()
					.toString() + "/ird";
			File fpath = new File(orgPath);
			if (!fpath.exists()) {
				fpath.mkdirs();
			}
			cutTempFile = new File(fpath.getAbsolutePath(),
					"afterCutTemp.jpg");

		} else {
			Toast.makeText(this, "操作失败，SD卡不存在!", 300).show();
		}

		// Delete is shown only when a non-empty earlier crop output exists.
		if (cutTempFile == null || !cutTempFile.exists()
				|| cutTempFile.length() == 0) {
			btnDelete.setVisibility(View.GONE);
		} else {
			btnDelete.setVisibility(View.VISIBLE);
		}

		cropView.setMaintainAspectRatio(maintainAspectRatio);

		AsyncTask<String, Void, Bitmap> mImageDecodeTask = new BitmapDecodeTask(
				this);

		// Decoding runs in the background; the crop view stays empty until onPostExecute calls
		// showBitmap.
		mImageDecodeTask.execute(path);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the last bitmap handed to showBitmap.
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
}
