/*
 * Composes a post of up to 120 characters with an optional picture. If a non-zero shuoshuoId
 * arrives in the intent, it composes a reply instead. Either is sent through ShuoshuoSaveTask.
 * Pictures come from the camera (request 9) or the gallery (request 0), may pass through
 * ImgCutActivity (request 12), and end up as imagePath. onResume turns that path into pickedImage
 * and a preview, and submitShuoshuo uploads pickedImage after checking the network, the text and
 * the file size. Any save result closes the page, while an error only shows the failure text.
 */
package com.drasavo.mobile.shuoshuo.chatroom.activity;

import android.content.ContentUris;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.common.NetworkUtil;
import com.drasavo.mobile.imgcut.activity.ImgCutActivity;
import com.drasavo.mobile.shuoshuo.request.ShuoshuoSaveTask;
import pub.util.StringUtils;

import java.io.File;

/**
 * 社区，楼盘发表说说
 */
public class NewCommunityActivity extends BaseActivity implements HttpCallback {
	private Button selectPicButton;
	EditText contentEdit;
	TextView promptView;
	/**
	 * Checked against the trimmed text at submit. ContentCountWatcher counts against the same 120
	 * on the raw text.
	 */
	private final int maxLength = 120;
	private TextView titleView;
	private Button sendButton; 
	private View returnButton;
	com.android.a.a pickDialog;
	File cameraFile;
	/**
	 * Path of the picked or cropped picture. The preview and the upload only see it after onResume
	 * has turned it into pickedImage.
	 */
	String imagePath = "";
	private Bitmap bitmap;
	private ImageView imageView;
	private int shuoshuoId;
	private int orgId;

	/**
	 * 通过URI得到文件路径
	 * 
	 * @param selectedImage
	 */
	private String getPathFromUri(Uri selectedImage) {
		// The URI goes through toMediaUri, and the path is read from the DATA column of the first
		// row.
		Cursor cursor = getContentResolver().query(toMediaUri(selectedImage),
				new String[] { MediaStore.Images.Media.DATA }, null, null, null);
		cursor.moveToFirst();
		int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		String path = cursor.getString(column_index);
		cursor.close();
		return path;
	}

	/**
	 * 把结果图跳向图片截取页面
	 * 
	 * @param selectedImag
	 */
	void startImageCrop(String selectedImag) {
		Intent intent = new Intent(this, ImgCutActivity.class);
		intent.putExtra("PATH", selectedImag);
		// Request 12 is handled in onActivityResult, which reads the crop from
		// /ird/afterCutTemp.jpg on external storage rather than from the returned intent.
		startActivityForResult(intent, 12);
	}

	/**
	 * 调用相机拍照，照片保存到 /ird/shuoshuo.jpg
	 */
	void openCamera() {
		// The camera is told to write to /ird/shuoshuo.jpg on external storage. The request 9
		// branch of onActivityResult rebuilds that same path.
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory()
					.toString();
			path = path + "/ird";
			File fPath = new File(path);
			if (!fPath.exists()) {
				fPath.mkdirs();
			}
			cameraFile = new File(fPath.getAbsolutePath(), "shuoshuo.jpg");
			Uri uri = Uri.fromFile(cameraFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			startActivityForResult(intent, 9);
		} else {
			Toast.makeText(NewCommunityActivity.this,
					"sd卡不存在", 300).show();
		}
	}

	/**
	 * 提交评论
	 */
	protected final void submitShuoshuo() {
		/**
		 * 检查网络
		 */
		if (!NetworkUtil.isConnected(app)) {
			Toast.makeText(NewCommunityActivity.this, "网络不给力，请稍后再重新操作", Toast.LENGTH_LONG).show();
			return;
		}
		content = contentEdit.getText().toString();
		/**
		 * 判断内容不得为空
		 */
		if (content == null) {
			content = "";
		}
		// Newlines become spaces and the ends are trimmed before the empty and length checks. For
		// example, "\n hi \n" becomes "  hi  " and then "hi".
		content = content.replaceAll("\n", " ");
		content = content.trim();
		if ("".equals(content)) {
			Toast.makeText(this, "内容不能为空!", Toast.LENGTH_LONG).show();
			return;
		}
		/**
		 * 判断内容长度
		 */
		if (content.length() > maxLength) {
			Toast.makeText(this, "内容超过" + maxLength + "个字符!", Toast.LENGTH_LONG)
					.show();
			return;
		}
		/**
		 * 判断图片大小
		 */
		if (pickedImage != null && pickedImage.length() > 200 * 1024) {
			Toast.makeText(NewCommunityActivity.this, "您选择的图片太大", Toast.LENGTH_LONG).show();
			return;
		}
		// Passing the size check means the picture is at most 200 * 1024 = 204800 bytes. With no
		// picture, pickedImage is null and an empty path is sent.
		app.showLoadingDialog();
		String path = pickedImage!=null?pickedImage.getAbsolutePath():"";
		ShuoshuoSaveTask request = new ShuoshuoSaveTask(this,shuoshuoId,orgId,content);
		request.saveCommunity(path);
		

	}

	private String content;

	/**
	 * 发表成功后关闭页面
	 */
	@Override
	public final void onResult(String action, Object data) {
		// Every result action is treated as success: the dialog is closed and the page finishes.
		app.dismissLoadingDialog();
		Toast.makeText(NewCommunityActivity.this,
				getResources().getString(R.string.success), Toast.LENGTH_LONG).show();
		finish();

	}

	@Override
	public final void onError(String action, String msg) {
		app.dismissLoadingDialog();
		Toast.makeText(NewCommunityActivity.this, getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
	}

	
	/**
	 * File built from imagePath in onResume and read by submitShuoshuo. It stays null until a
	 * non-empty imagePath has been seen.
	 */
	private File pickedImage;
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {

			if (requestCode == 9) {// 相机返回
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory()
							.toString();
					path = path + "/ird";
					cameraFile = new File(path, "shuoshuo.jpg");

					Uri uri = null;
					// An empty file means the camera did not write to the requested output. In
					// that case the last row of the external images query is used as the photo.
					if (cameraFile != null && cameraFile.length() == 0) {
						Log.e("BaseActivity", "未保存至指定文件");
						Uri myUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;

						String[] selectionArgs = new String[] {
								MediaStore.Images.ImageColumns._ID,
								MediaStore.Images.ImageColumns.DATA };
						Cursor cursor = getContentResolver().query(myUri,
								selectionArgs, null, null, null);
						if (cursor != null && cursor.getCount() > 0) {
							cursor.moveToLast();
							long id = cursor.getLong(0);
							uri = ContentUris.withAppendedId(myUri, id);

						}

						cursor.close();
					} else {
						uri = Uri.fromFile(cameraFile);
						Log.e("BaseActivity", "uri==" + uri.toString());
					}

					// Content URIs are resolved to a file path through the media store, while file
					// URIs give their path directly. Either way the photo goes to cropping.
					if (uri != null) {
						String selectedImag = "";
						if (uri.toString().startsWith("content")) {
							selectedImag = getPathFromUri(uri);
						} else {
							selectedImag = uri.getPath();
						}
						startImageCrop(selectedImag);
					} else {
						Toast.makeText(
								NewCommunityActivity.this,
								NewCommunityActivity.this
										.getResources().getString(
												R.string.fail), 300)
								.show();
					}
				} else {
					Toast.makeText(NewCommunityActivity.this,
							"sd卡不存在", 300).show();
				}

			}
			if (requestCode == 0) {// 系统相册返回
				Uri uri = data.getData();
				String selectedImag = "";
				if (uri.toString().startsWith("content")) {
					selectedImag = getPathFromUri(uri);
				} else {
					selectedImag = uri.getPath();
				}
				File f = new File(selectedImag);
				long fileLength = f.length();
				boolean isGIF = (selectedImag.endsWith(".gif") || selectedImag
						.endsWith(".GIF"));
				// Gallery pictures over 50 * 1000 = 50000 bytes go to cropping unless they are
				// GIFs. Smaller files and every GIF are used as they are, and a GIF also brings a
				// warning. For example, a 120000-byte JPEG is cropped but a 120000-byte GIF is
				// not.
				if (fileLength > 50 * 1000 && (!isGIF)) {
					startImageCrop(selectedImag);
					return;
				} else {
					if (isGIF) {
						Toast.makeText(NewCommunityActivity.this,
								"当前选择的头像为动态图片!", Toast.LENGTH_LONG).show();
					}
					imagePath = selectedImag;
				}
			}
			if (requestCode == 12) {
				File file = null;
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory()
							.toString();
					path = path + "/ird";
					File fPath = new File(path);
					if (!fPath.exists()) {
						fPath.mkdirs();
					}
					file = new File(fPath.getAbsolutePath(), "afterCutTemp.jpg");
				} else {
					Toast.makeText(NewCommunityActivity.this,
							"操作失败，SD卡不存在!", 300).show();
				}
				// The crop is accepted only if the temp file exists and is non-empty. Otherwise
				// imagePath keeps its earlier value.
				if (file != null && file.exists() && file.length() != 0) {

					Log.e("BaseActivity", file.getAbsolutePath());

					imagePath = file.getAbsolutePath();
				}
			}

		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.community_new);
		
		titleView = (TextView) findViewById(R.id.lblTitle);
		contentEdit = (EditText) findViewById(R.id.topic_content);
		promptView = (TextView) findViewById(R.id.lblPrompt);
		selectPicButton = (Button) findViewById(R.id.btnSelectPic);
		sendButton = (Button) findViewById(R.id.btnSend);
		returnButton = findViewById(R.id.btnReturn);
		returnButton.setOnClickListener(new ConfirmDiscardClickListener(this));
		sendButton.setOnClickListener(new RetryClickListener(this));
		imageView = (ImageView) findViewById(R.id.img);
		findViewById(R.id.delete_icon).setOnClickListener(new ClearTextClickListener(this));
		contentEdit.addTextChangedListener(new ContentCountWatcher(this));
		selectPicButton.setOnClickListener(new SelectPicClickListener(this));
		Intent i = getIntent();
		shuoshuoId = i.getIntExtra("shuoshuoId", 0);
		orgId = i.getIntExtra("orgId", 0);
		contentEdit.setHint(getResources().getString(R.string.chatroom_xdsm));
		// Reply mode: the footer is hidden, the top button submits, picture selection is hidden
		// and the title changes.
		if ( shuoshuoId!=0) {
			Button submitBtn = (Button) findViewById(R.id.btnRefresh);
			findViewById(R.id.layout_footer).setVisibility(View.GONE);
			submitBtn.setVisibility(View.VISIBLE);
			submitBtn.setBackgroundResource(R.drawable.ird_botbtn_top_send);
			submitBtn.setOnClickListener(new PublishClickListener(this));
			selectPicButton.setVisibility(View.INVISIBLE);
			titleView.setText(getResources().getString(R.string.ask_reply));
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (bitmap != null) {
			bitmap.recycle();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//初始化图片
		if(StringUtils.isNotEmpty(imagePath)){
			pickedImage = new File(imagePath);
			if(pickedImage==null||pickedImage.length()==0){
				imageView.setVisibility(View.GONE);
			}else {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageURI(null);
				imageView.setImageURI(Uri.fromFile(pickedImage));
				imageView.setOnClickListener(new RefreshCommentsClickListener(this));
			}
		}
	}

}
