/*
 * Shows the occupier's avatar and lets a new one be chosen from the gallery or the camera,
 * optionally cropped, and uploaded. onActivityResult handles request codes 0 (gallery), 9 (camera)
 * and 12 (crop through ImgCutActivity); camera and crop results are read from fixed files under
 * the ird folder of external storage. picPath is set only through setImage and marks an image
 * chosen but not yet saved. saveImage uploads it with ImageSaveRequest, confirmExit asks before
 * leaving when it is set, and onResult returns it to the caller on success.
 */
package com.drasavo.mobile.bizcard.activity;

import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.GifLoader;
import com.drasavo.mobile.bizcard.request.ImageSaveRequest;
import com.drasavo.mobile.common.view.GifView;
import com.drasavo.mobile.imgcut.activity.ImgCutActivity;
import pub.util.StringUtils;

import java.io.File;

public class MyImageActivity extends BaseActivity implements HttpCallback {
	private Handler handler = new Handler();
	GifView imageView;// 个人头像
	private ImageButton saveButton;// 保存
	private ImageButton editButton;// 编辑
	String picPath = null; // 图片路径
	/**
	 * Kept so showPickDialog does not open a second dialog while one is showing.
	 */
	com.android.a.a dialog;
	String selectedPath = "";

	/**
	 * 根据URI获取照片Path
	 */
	private String getPathFromUri(Uri uri) {
		// Only the data column is requested, so column 0 of the first row holds the file path.
		Cursor cursor = getContentResolver().query(toMediaUri(uri),
				new String[] { MediaStore.Images.ImageColumns.DATA }, null, null, null);
		cursor.moveToFirst();
		// Reads the file path column of the first row of the query.
		String path = cursor.getString(0);
		cursor.close();
		return path;
	}

	/**
	 * 退出
	 */
	final void confirmExit() {
		// picPath is set only after an image was chosen here, so without one the activity closes
		// directly.
		if (StringUtils.isNotEmpty(picPath)) {
			new AlertDialog.Builder(this).setTitle("注意")
					.setMessage(getResources().getString(R.string.setting_qrbc))
					.setPositiveButton(getResources().getString(R.string.setting_submit), new ImageDeleteOnClickListener(this))
					.setNegativeButton(getResources().getString(R.string.setting_cancel), new ImageFinishOnClickListener(this))
					.show();
		} else {
			finish();
		}
	}

	static void showImage(MyImageActivity activity, String path) {
		activity.setImage(path);
	}

	/**
	 * 设置图像并且展示
	 */
	private void setImage(String path) {
		imageView.setImage(path);
		picPath = path;
	}

	/**
	 * 保存头像（检查图片大小后提交）
	 */
	static void saveImage(MyImageActivity activity) {
		// With no new image nothing is uploaded, and the caller still gets RESULT_OK with an empty
		// intent.
		if (activity.picPath == null) {
			activity.setResult(RESULT_OK, new Intent());
			activity.finish();
		} else {
			long fileSize = new File(activity.picPath).length();
			// The limit is 1048576 bytes for names ending in lower-case .gif and 204800 bytes for
			// anything else. A 300000-byte JPEG is refused, while a 300000-byte GIF is uploaded.
			if (activity.picPath.endsWith(".gif") && fileSize > 1048576L) {
				Toast.makeText(activity, "动态图片大小不能超过1M！", Toast.LENGTH_LONG)
						.show();
			} else if (!activity.picPath.endsWith(".gif") && fileSize > 204800L) {
				Toast.makeText(activity, "图片大小不能超过200k！", Toast.LENGTH_LONG).show();
			} else {
				activity.app.showLoadingDialog();
				Log.i("MyImageActivity", "picPath=" + activity.picPath);
				new ImageSaveRequest(activity, activity.picPath).checkNetwork();
			}
		}
	}

	/**
	 * 开启图片裁剪
	 */
	private void startCrop(String path) {
		Intent i = new Intent(this, ImgCutActivity.class);
		i.putExtra("PATH", path);
		i.putExtra("MAINTAIN_ASPECT_RATIO", true);
		// Request code 12 routes the cropped result to the crop branch of onActivityResult.
		startActivityForResult(i, 12);
	}

	/**
	 * 显示选择图片来源（本地/拍照）的对话框
	 */
	static void showPickDialog(MyImageActivity activity) {
		activity.imageView.release();
		if (activity.dialog == null || !activity.dialog.isShowing()) {
			activity.dialog = new com.android.a.a(activity, R.layout.bizcard_dialog);
			RelativeLayout localLayout = (RelativeLayout) activity.dialog.findViewById(R.id.getby_local);
			RelativeLayout cameraLayout = (RelativeLayout) activity.dialog.findViewById(R.id.getby_camera);
			localLayout.setOnClickListener(new LocalPickClickListener(activity));
			cameraLayout.setOnClickListener(new CameraClickListener(activity));
			activity.dialog.show();
		}
	}

	@Override
	public final void onResult(String requestTag, Object result) {
		app.dismissLoadingDialog();
		// Only results whose tag contains ImageSaveListener are acted on; the loading dialog is
		// dismissed for any tag.
		if (requestTag.contains("ImageSaveListener")) {// 保存头像
			Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_LONG).show();

			Intent it = new Intent();
			it.putExtra("picPath", picPath);
			this.setResult(RESULT_OK, it);// 保存头像成功，相应处理
			finish();
		}
	}

	@Override
	public final void onError(String requestTag, String message) {
		app.dismissLoadingDialog();
		if (requestTag.contains("ImageSaveListener")) {// 保存头像
			Toast.makeText(this, getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Activity触发返回结果
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// The camera branch reads temp.jpg in the ird folder. When that file is empty or
			// missing, it falls back to the last row of the external images table instead.
			if (requestCode == 9) {// 拍照获取图片
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String filePath = Environment.getExternalStorageDirectory()
							.toString() + "/ird";
					File cameraFile = new File(filePath, "temp.jpg");
					Uri photoUri = null;
					if (cameraFile.length() == 0) {
						Log.e("TAG", "未保存至指定文件");
						Uri tmpUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						Cursor cursor = this.getContentResolver().query(tmpUri,
								new String[] { MediaStore.Images.ImageColumns._ID,
										MediaStore.Images.ImageColumns.DATA }, null, null,
								null);
						if (cursor != null && cursor.getCount() > 0) {
							cursor.moveToLast(); // 移动到最新的一张图片
							// Column 0 is _ID from the projection, appended to the table URI to
							// form the photo's content URI.
							long ringtoneID = cursor.getLong(0);
							photoUri = ContentUris.withAppendedId(
									tmpUri,
									ringtoneID);
						}
						cursor.close();
					} else {
						photoUri = Uri.fromFile(cameraFile);
						Log.e("TAG", "uri==" + photoUri.toString());
					}

					if (photoUri != null) {
						String uriStr = photoUri.toString();
						// Content URIs are resolved to a file path through the media store; file
						// URIs give their path directly.
						if (uriStr.startsWith("content")) {
							uriStr = getPathFromUri(photoUri);
						} else {
							uriStr = photoUri.getPath();
						}
						startCrop(uriStr);
					} else {
						Toast.makeText(this, "操作失败", 300).show();
					}
				} else {
					Toast.makeText(this, "sd卡不存在", 300).show();
				}

			}
			// Gallery picks go to cropping when they are larger than 50000 bytes and not GIF. A
			// 30000-byte JPEG or any GIF is shown at once, with a notice for a GIF.
			if (requestCode == 0) {// 触发相册获取图片
				Uri photoUri = data.getData();
				if (photoUri.toString().startsWith("content")) {
					selectedPath = getPathFromUri(photoUri);
				} else {
					selectedPath = photoUri.getPath();
				}
				File selectedFile = new File(selectedPath);
				long fileSize = selectedFile.length();
				boolean imgType = false;
				// Both lower- and upper-case extensions count here.
				if (selectedPath.endsWith(".gif") || selectedPath.endsWith(".GIF")) {
					imgType = true;
				}
				if (fileSize > 50000 && !imgType) {
					startCrop(selectedPath);
					// Returns so the image is not also shown before cropping finishes.
					return;
				} else {
					if (imgType){
						Toast.makeText(this, "当前选择的头像为动态图片!", Toast.LENGTH_LONG)
								.show();
					}
					setImage(selectedPath);
				}
			}
			if (requestCode == 12) {// 裁剪图片
				File file = null;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String filePath = Environment.getExternalStorageDirectory().toString() + "/ird";
					File fileFolder = new File(filePath);
					// Creates the ird folder if it is missing, so the file path built below has a
					// parent directory.
					if (!fileFolder.exists()) {
						fileFolder.mkdirs();
					}
					file = new File(fileFolder.getAbsolutePath(), "afterCutTemp.jpg");
				} else {
					Toast.makeText(this, "操作失败，SD卡不存在!", 300).show();
				}
				// A missing or empty crop output, or storage that is not mounted, only shows a
				// toast and leaves picPath unchanged.
				if (file == null || !file.exists() || file.length() == 0) {
					Toast.makeText(this, "没有找到裁剪后的图片", 300).show();
				} else {
					Log.e("TAG", file.getAbsolutePath());
					// The path is stored before the runnable is posted; that runnable runs on the
					// main thread after 500 ms.
					selectedPath = file.getAbsolutePath();
					handler.postDelayed(new ImageRefreshRunnable(this), 500);
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.bizacard_my_image);

		imageView = findViewById(R.id.imageView);

		// 返回
		findViewById(R.id.btnReturn).setOnClickListener(new ImageSaveClickListener(this));

		// 显示头像
		String imgUrl = getIntent().getStringExtra("imgUrl");
		Log.d("MyImageActivity","imgUrl = " + imgUrl);
		// An image URL passed by the caller wins. Otherwise the main card's image is loaded by its
		// file id when that id is positive.
		if (imgUrl != null && !TextUtils.isEmpty(imgUrl)) {
			imageView.setImage(imgUrl);
		} else if (app.occupier.mainBizcard.imageFileId != null &&
				app.occupier.mainBizcard.imageFileId > 0) {
			new GifLoader(imageView,app.occupier.mainBizcard.imageFileId).load();
		}

		// 保存头像
		saveButton = findViewById(R.id.bizacard_btn_save);
		saveButton.setOnClickListener(new ImageResetClickListener(this));
		// 编辑头像
		editButton = findViewById(R.id.bizacard_btn_edit);
		editButton.setOnClickListener(new ImageGalleryClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the view when the activity ends; showPickDialog also releases it before opening
		// the dialog.
		imageView.release();
	}

	/**
	 * 手机键盘事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Asks for confirmation when a new image is chosen; confirmExit leaves by itself otherwise.
			confirmExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
