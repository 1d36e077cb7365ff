/*
 * Compose screen for a new ask post or for a reply to one. A "shuoshuoId" extra of 0 means a new
 * post, with picture selection shown; any other id means a reply, with the picture controls
 * hidden. Picture selection runs through a picker dialog to the gallery (request 0) or the camera
 * (request 9), and large or captured images then go to ImgCutActivity (request 12). Each of these
 * results sets imagePath. onResume turns imagePath into picFile and a preview. submitContent
 * validates the text and picture size, then hands both to ShuoshuoSaveTask; its reply closes the
 * loading dialog in onResult or onError.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.app.Activity;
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
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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

public class NewCommunityActivity extends BaseActivity implements HttpCallback
{
	/**
	 * Limit on the text length, checked after newlines become spaces and the text is trimmed.
	 */
	private final int maxLength = 120;
	private TextView titleText;
	EditText contentEdit;
	TextView promptText;
	private Button selectPicButton;
	private Button sendButton;
	private ImageView imageView;
	private View returnButton;
	com.android.a.a pickerDialog;
	/**
	 * Path of the chosen or cropped picture, set by onActivityResult and read in onResume. It
	 * stays an empty string until a picture is picked.
	 */
	String imagePath = "";
	File captureFile;
	/**
	 * Set in onResume from imagePath even when that file is empty, and sent with the post by
	 * submitContent.
	 */
	private File picFile;
	private int shuoshuoId;
	private LinearLayout picLayout;
	private String content;
	private Bitmap bitmap;

	/**
	 * Takes the media data column of the first row as the file path; a null cursor or an empty result throws.
	 */
	private String getPathFromUri(Uri uri) {
		String[] proj = {MediaStore.Images.Media.DATA};
		Cursor cursor = getContentResolver().query(toMediaUri(uri) , proj , null , null , null ); 
		cursor.moveToFirst(); 
		String document_id = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)); 
		cursor.close(); 

		return document_id;
	}

	/**
	 * Static entry point that delegates to startImageCrop.
	 */
	static void cropImage(NewCommunityActivity activity, String path) {
		activity.startImageCrop(path);
	}

	/**
	 * Starts ImgCutActivity with the path in the "PATH" extra. Its result comes back under request
	 * code 12.
	 */
	private void startImageCrop(String path) {
		Intent intent = new Intent(this, ImgCutActivity.class);
		intent.putExtra("PATH", path);
		startActivityForResult(intent, 12);
	}

	/**
	 * 弹出选择图片来源的对话框
	 */
	static void showPickerDialog(NewCommunityActivity activity) {
		// A new dialog is built only when there is none or the last one is not showing, so
		// repeated taps do not stack dialogs.
		if (activity.pickerDialog == null || !activity.pickerDialog.isShowing()) {
			activity.pickerDialog = new com.android.a.a(activity, R.layout.bizcard_dialog);
			RelativeLayout localLayout = (RelativeLayout) activity.pickerDialog.findViewById(R.id.getby_local);
			RelativeLayout cameraLayout = (RelativeLayout) activity.pickerDialog.findViewById(R.id.getby_camera);
			localLayout.setOnClickListener(new LocalPictureClickListener(activity));
			cameraLayout.setOnClickListener(new NewCommunityDismissListener(activity));
			activity.pickerDialog.show();
		}
	}

	/**
	 * 调用相机拍照，照片保存到sd卡的ird目录
	 */
	static void takePhoto(NewCommunityActivity activity) {
		// The photo goes to a fixed file, ird/shuoshuo.jpg, on external storage, so each capture
		// overwrites the previous one. The result returns under request code 9.
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String path = Environment.getExternalStorageDirectory().toString() + "/ird";
			File parent = new File(path);
			if (!parent.exists()) {
				parent.mkdirs();
			}
			activity.captureFile = new File(parent.getAbsolutePath(), "shuoshuo.jpg");
			Uri uri = Uri.fromFile(activity.captureFile);
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			activity.startActivityForResult(intent, 9);
		} else {
			Toast.makeText(activity, "sd卡不存在", 300).show();
		}
	}

	/**
	 * Checks run in this order: network, empty text, length, picture size. For example, "hi\nthere
	 * " becomes "hi there" before the checks.
	 */
	protected final void submitContent()
	{
		if(!NetworkUtil.isNetworkAvailable(app)){
			Toast.makeText(this, getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();
			return;
		}

		content = this.contentEdit.getText().toString();
		if (null == content)
			content = "";
		content = content.replaceAll("\n", " ");
		content = content.trim();
		if ("".equals(content)) {
			Toast.makeText(this, "内容不能为空!", Toast.LENGTH_LONG).show();
			return;
		}

		if (content.length() > maxLength) {
			Toast.makeText(this, "内容超过120个字符!", Toast.LENGTH_LONG).show();
			return;
		}
		// A picture over 200*1024 = 204800 bytes is rejected. For example, a 250000-byte file
		// stops the send.
		if(picFile != null){
			long l = picFile.length();
			if(l > 200*1024){
				Toast.makeText(this, "您选择的图片太大", Toast.LENGTH_LONG).show();		
				return;
			}
		}

		// The dialog shown here is closed by onResult or onError.
		app.showLoadingDialog();
		// An empty path is passed when no picture was chosen.
		String imgPath = (picFile!=null? picFile.getAbsolutePath():"");
		new ShuoshuoSaveTask(this, this.shuoshuoId, content).saveQuestion(imgPath);	
	}



	/**
	 * Any reply is treated as success: the dialog closes, a toast shows and the screen finishes.
	 */
	@Override
	public final void onResult(final String listenerName, final Object result)
	{
		app.dismissLoadingDialog();
		Toast.makeText(this, getResources().getString(R.string.success), Toast.LENGTH_LONG).show();		
		this.finish();
	}


	@Override
	public final void onError(final String listenerName, final String reason)
	{
		app.dismissLoadingDialog();
		Toast.makeText(this, getResources().getString(R.string.fail), Toast.LENGTH_LONG).show();		
	}


	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data)
	{
		// Cancelled or failed results are ignored, so imagePath keeps its earlier value.
		if (resultCode == Activity.RESULT_OK)
		{
			// captureFile is rebuilt from the fixed capture path rather than read from the field
			// set in takePhoto.
			if (requestCode == 9) {
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory().toString() + "/ird";
					this.captureFile = new File(path, "shuoshuo.jpg");
				} else {
					Toast.makeText(this, "sd卡不存在", 300).show();
					return;
				}
				Uri imageUri = null;
				// An empty capture file makes the code fall back to the media store. It takes the
				// _ID (column 0) of the last row of the unsorted external image query and builds a
				// content Uri from it.
				if(captureFile != null && captureFile.length() == 0){ 
					Log.e("BaseActivity","未保存至指定文件");
					Uri uris = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					String[] proj = {MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA};
					Cursor cursor = this.getContentResolver().query(uris, proj, null, null, null);

					if(cursor != null && cursor.getCount() > 0) {
						cursor.moveToLast();
						long id = cursor.getLong(0);
						imageUri = ContentUris.withAppendedId(uris, id);
					}
					if (cursor != null) {
						cursor.close();
					}
				} else {
					imageUri = Uri.fromFile(captureFile);
					Log.e("BaseActivity", "uri=="+imageUri.toString());
				}
				// A content Uri is resolved to a file path through getPathFromUri, and a file Uri
				// uses its path directly. Camera photos always go to the crop screen.
				if (imageUri != null) {
					String scheme = imageUri.toString();
					if(scheme.startsWith("content")){
						startImageCrop(getPathFromUri(imageUri));
					}else{
						startImageCrop(imageUri.getPath());
					}
				} else {
					Toast.makeText(this, getResources().getString(R.string.fail), 300).show();
				}
			}

			// Gallery pick. A non-GIF file over 50000 bytes is sent to the crop screen and the
			// method returns. A GIF is kept as it is after a toast, and smaller images are used
			// directly. For example, an 80000-byte .jpg is cropped, while a 30000-byte .jpg or an
			// 80000-byte .gif becomes imagePath.
			if (requestCode == 0) {				
				String path = null;
				Uri uri = data.getData();
				String scheme = uri.toString();
				if(scheme.startsWith("content")){
					path = getPathFromUri(uri);
				}else{
					path = uri.getPath();
				}
				File f = new File(path);
				long length = f.length();
				boolean isGif = path.endsWith(".gif") || path.endsWith(".GIF");
				if (length > 50000 && !isGif) {
					this.startImageCrop(path);
					return;
				} else if (isGif) {
				    Toast.makeText(this, "当前选择的头像为动态图片!", Toast.LENGTH_LONG).show();
				}
                imagePath = path;
			}

			// Crop result: reads the fixed ird/afterCutTemp.jpg file. imagePath changes only when
			// that file exists and is non-empty.
			if (requestCode == 12) {
				File afterCutTempFile = null;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String path = Environment.getExternalStorageDirectory().toString() + "/ird";
					File parent = new File(path);
					if (!parent.exists()) {
						parent.mkdirs();
					}
					afterCutTempFile = new File(parent.getAbsolutePath(), "afterCutTemp.jpg");
				} else {
					Toast.makeText(this, getResources().getString(R.string.fail), 300).show();
				}

				if (afterCutTempFile != null && afterCutTempFile.exists() && afterCutTempFile.length() != 0) {
					Log.e("BaseActivity",afterCutTempFile.getAbsolutePath());
					imagePath = afterCutTempFile.getAbsolutePath();
				}
			}
		}
	}

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.community_new);

		Intent intent = getIntent();
		// A missing extra defaults to 0, which selects the new-post mode below.
		shuoshuoId = intent.getIntExtra("shuoshuoId", 0);

		this.titleText = (TextView) this.findViewById(R.id.lblTitle);
		this.contentEdit = (EditText) this.findViewById(R.id.topic_content);
		this.promptText = (TextView) this.findViewById(R.id.lblPrompt);
		this.selectPicButton = (Button) this.findViewById(R.id.btnSelectPic);
		this.sendButton = (Button) this.findViewById(R.id.btnSend);
		this.returnButton = this.findViewById(R.id.btnReturn);
		this.picLayout = (LinearLayout) this.findViewById(R.id.picLayout);
		

		if(shuoshuoId != 0) {
		    this.titleText.setText(getResources().getString(R.string.ask_reply));		   
		    picLayout.setVisibility(View.GONE);
			this.selectPicButton.setVisibility(View.GONE);
		}else {
			 this.titleText.setText(getResources().getString(R.string.chatroom_fbxht));	
			this.selectPicButton.setVisibility(View.VISIBLE);
		}
	    this.contentEdit.setHint(getResources().getString(R.string.chatroom_xdsm));

		this.returnButton.setOnClickListener(new NewCommunityBackListener(this));
		this.sendButton.setOnClickListener(new NewCommunityRefreshListener(this));

		this.imageView = (ImageView) this.findViewById(R.id.img);
		// The delete icon empties the text box through ClearInputClickListener.
		this.findViewById(R.id.delete_icon).setOnClickListener(new ClearInputClickListener(this));

		final CommunityTextCounter textWatcher = new CommunityTextCounter(this);
		this.contentEdit.addTextChangedListener(textWatcher);
		this.selectPicButton.setOnClickListener(new NewCommunityActionListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (this.bitmap != null)
			this.bitmap.recycle();
	}

	/**
	 * Android delivers onActivityResult before onResume, so a picture chosen there is previewed
	 * here. Setting a null URI first makes the ImageView reload even when the path is unchanged,
	 * as it is after each crop into afterCutTemp.jpg. An empty file hides the preview.
	 */
	@Override
	protected void onResume() {
		super.onResume();
		if (StringUtils.isNotEmpty(this.imagePath)) {

			picFile = new File(imagePath);
			if (picFile != null && picFile.length() != 0 ) {
				imageView.setVisibility(View.VISIBLE);
				imageView.setImageURI(null);
				imageView.setImageURI(Uri.fromFile(picFile));
				imageView.setOnClickListener(new NewCommunitySubmitListener(this));
			}else {
				imageView.setVisibility(View.GONE);
			}
		}
	}

}
