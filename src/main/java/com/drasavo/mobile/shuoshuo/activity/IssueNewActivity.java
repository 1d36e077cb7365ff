/*
 * Posts a titled entry with a deadline date and, for organization posts, an optional image.
 * onCreate wires the fields and pre-fills the date. The image comes from the gallery (request 0)
 * or the camera (request 9); camera pictures and large gallery pictures go to ImgCutActivity
 * (request 12). onActivityResult stores the final path in imagePath, which onResume then loads
 * into the preview and into imageFile. submit validates the input and uses the organization save
 * with the image path when orgId is positive, otherwise the plain save. onResult saves either the
 * Shuoshuo or a Notice built from it, depending on the callback state, and finishes with the new
 * id.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentUris;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.org.Notice;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.NetworkUtil;
import com.drasavo.mobile.imgcut.activity.ImgCutActivity;
import com.drasavo.mobile.shuoshuo.request.ShuoshuoSaveTask;

import pub.util.DateUtils;
import pub.util.StringUtils;

import java.io.File;
import java.util.Calendar;
import java.util.Date;

public class IssueNewActivity extends BaseActivity implements HttpCallback{
	TextView titleLabel;
	EditText titleEdit;
	EditText contentEdit;
	EditText createTimeEdit;
	private Button selectPicButton;
	TextView promptLabel;
	private ImageView imageView;
	private Button sendButton;
	private int parentId;
	private Integer orgId;
	private final int maxContentLength = 250;
	private final int maxTitleLength = 20;
	/**
	 * The final chosen image path. It is set by onActivityResult, read by onResume, and stays
	 * empty until an image is picked.
	 */
	String imagePath="";
	/**
	 * Set only in onResume from imagePath. submit sends its path, so an image reaches the upload
	 * only after the preview has loaded it.
	 */
	private File imageFile;
	private View imgTitleView ;
	private View imgView ;
	private View titleView ;
	File photoFile;

	  com.android.a.a pickDialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.shuoshuo_issue_new);	
		sendButton = (Button) findViewById(R.id.btnSend);
		contentEdit = (EditText) findViewById(R.id.topic_content);
		promptLabel = (TextView) findViewById(R.id.lblPrompt);
		createTimeEdit = (EditText) findViewById(R.id.create_time);
		imageView = (ImageView) findViewById(R.id.img);
		this.selectPicButton = (Button) findViewById(R.id.btnSelectPic);
		this.imgTitleView = findViewById(R.id.imgTitle);
		this.imgView = findViewById(R.id.imgView);
		this.titleView = findViewById(R.id.titleView);
		
		//选择时间
		createTimeEdit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDatePicker();
			}
		});
		// The default deadline is today advanced by 3 through DateUtils.add, formatted as
		// yyyy-MM-dd, the same pattern that showDatePicker parses.
		String date = DateUtils.format(DateUtils.add(new Date(), 3), "yyyy-MM-dd");
		createTimeEdit.setText(date);
		titleLabel = (TextView) findViewById(R.id.lblPrompt_title);
		titleEdit = (EditText) findViewById(R.id.ss_title);
		parentId=getIntent().getIntExtra("parentId", 0);
		orgId=getIntent().getIntExtra("orgId", 0);
		// Without an orgId extra the image section is hidden, and submit then takes the
		// non-organization path.
		if(this.orgId==0){
			this.imgTitleView.setVisibility(View.GONE);
			this.imgView.setVisibility(View.GONE);
		}
		
		findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				IssueNewActivity.this.finish();
			}
		});
		//手动发送
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		titleEdit.addTextChangedListener(new TitleWatcher());
		contentEdit.addTextChangedListener(new ContentWatcher());
		
		this.selectPicButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPickDialog();
			}
		});
	}

	protected void onDestroy() {
		super.onDestroy();
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs after onActivityResult when returning from the gallery, camera or cropper. A
		// missing or empty file hides the preview instead.
		if(StringUtils.isNotEmpty(imagePath)){
			imageFile=new File(imagePath);
			if(imageFile==null||imageFile.length()==0){
				Log.e("BaseActivity", "未找到指定文件");
				imageView.setVisibility(View.GONE);
			}else {
				imageView.setVisibility(View.VISIBLE);
				// Clearing the URI first forces a reload, because a second crop writes to the same
				// afterCutTemp.jpg path and so produces an equal URI.
				imageView.setImageURI(null);
				imageView.setImageURI(Uri.fromFile(imageFile));
				imageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						showPickDialog();
					}
				});
				// Once an image is shown, the title view is hidden and tapping the image reopens
				// the picker.
				this.titleView.setVisibility(View.GONE);
			}
		}
	}

	private void showDatePicker() {
		String createTime = createTimeEdit.getText().toString();
		Calendar calendar = Calendar.getInstance();
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		int day = calendar.get(Calendar.DAY_OF_MONTH);
		// The field text seeds the dialog. Date.getYear counts from 1900 and getMonth is
		// zero-based, which matches the month argument of DatePickerDialog.
		if (createTime != null) {
			Date current = DateUtils.parse(createTime, "yyyy-MM-dd");
			year = current.getYear() + 1900;
			month = current.getMonth();
			day = current.getDate();
		}
		new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {
			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				// monthOfYear is zero-based, so 1 is added: month index 0 is written as "01".
				createTimeEdit.setText(String.format("%04d-%02d-%02d", year, monthOfYear + 1, dayOfMonth));
			}
		}, year, month, day).show();
	}

	private void showPickDialog() {
		if (pickDialog == null || !pickDialog.isShowing()) {
			pickDialog = new com.android.a.a(this, R.layout.bizcard_dialog);
			RelativeLayout localLayout = (RelativeLayout) pickDialog.findViewById(R.id.getby_local);
			RelativeLayout cameraLayout = (RelativeLayout) pickDialog.findViewById(R.id.getby_camera);
			//从相册选择
			localLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickDialog.dismiss();
					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					startActivityForResult(intent, 0);
				}
			});
			//拍照
			cameraLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					pickDialog.dismiss();
					takePhoto();
				}
			});
			pickDialog.show();
		}
	}

	private void takePhoto() {
		if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
			String dir = Environment.getExternalStorageDirectory().toString() + "/ird";
			File dirs = new File(dir);
			if (!dirs.exists()) {
				dirs.mkdirs();
			}
			// Every capture targets the same file, shuoshuo.jpg in the ird folder on external
			// storage, handed to the camera as the "output" extra. Request 9 in onActivityResult
			// reads it back.
			photoFile = new File(dirs.getAbsolutePath(), "shuoshuo.jpg");
			Uri uri = Uri.fromFile(photoFile);
			Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
			intent.putExtra("output", uri);
			startActivityForResult(intent, 9);
		} else {
			Toast.makeText(this, "sd卡不存在", 300).show();
		}
	}
	
	/**
	 * Checks run in this order: network, body empty or over 250, deadline empty, title empty or
	 * over 20. The first failure shows a toast and stops.
	 */
	public void submit() {
		String content = null;
		String title = null;

		if (!NetworkUtil.isNetworkAvailable(this.app)) {
			Toast.makeText(IssueNewActivity.this,
					"网络不给力，请稍后再重新操作",
					Toast.LENGTH_LONG).show();
		}
		else {			
			content = contentEdit.getText().toString();
			
			if ("".equals(content)) {
				Toast.makeText(IssueNewActivity.this,
						"内容不能为空!", Toast.LENGTH_LONG).show();
			}
			else if (content.length() > maxContentLength) {
				Toast.makeText(IssueNewActivity.this,
						"内容超过250个字符!", Toast.LENGTH_LONG).show();
			}
			else {
				String createTime = this.createTimeEdit.getText().toString();
				
				if (!StringUtils.isNotEmpty(createTime)) {
					Toast.makeText(IssueNewActivity.this,"截止时间不能为空!", Toast.LENGTH_LONG).show();
				}
				else {
					title = titleEdit.getText().toString();
					
					if (!StringUtils.isNotEmpty(title)) {
						Toast.makeText(IssueNewActivity.this,"标题不能为空!", Toast.LENGTH_LONG).show();
					}
					else if (title.length() > maxTitleLength) {
						Toast.makeText(IssueNewActivity.this,"标题超过20个字符!", Toast.LENGTH_LONG).show();
					}
					else {

						// Organization posts upload the image path through saveOrg, with an empty
						// path when no preview was loaded. Other posts use checkNetwork without an
						// image.
						if(this.orgId>0){
							//组织同步
							String imgPath="";
							if(this.imageFile!=null)
								imgPath=this.imageFile.getAbsolutePath();
							
							new ShuoshuoSaveTask(this, this.parentId,content,title,createTime,this.orgId).saveOrg(imgPath);
						}
						else{
							new ShuoshuoSaveTask(this, this.parentId,content,title,createTime).checkNetwork();
						}
						
						app.showLoadingDialog();
					}
				}
			}
		}
	}

	@Override
	public void onResult(String state, Object result) {
		Shuoshuo ss = (Shuoshuo) result;
		
		app.dismissLoadingDialog();
		Toast.makeText(IssueNewActivity.this, "发送成功!", Toast.LENGTH_LONG).show();
		Intent data = new Intent();
		Integer shuoshuoId = -1;
		
		if (ss != null) {
			//保存数据库
			if(state.contains("ShuoshuoSaveListener")){
				
				ss.save();
				shuoshuoId = ss.shuoshuoId;
				data.putExtra("shuoshuoId",shuoshuoId);
			}
			else if(state.contains("ShuoshuoSaveOrgListener")){
				
				// The Notice copies the returned fields together with this screen's orgId, with
				// parentId fixed to 0. Its sid becomes the returned id.
				Notice no = new Notice(this.app);
				no.sid=ss.shuoshuoId;
				no.orgId=orgId;
				no.name=ss.name;
				no.parentId=0;
				no.content=ss.content;
				no.type=ss.type;
				no.status=ss.staus;
				no.deadline=ss.deadline;
				no.save();
				
				data.putExtra("shuoshuoId",no.sid);
			}
		}
			
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onError(String state, String message) {
			Toast.makeText(IssueNewActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
			app.dismissLoadingDialog();
	}

	protected void confirmExit() {
		String titleText = titleEdit.getText().toString();
		String content = contentEdit.getText().toString();
		if(titleText.length()>0||content.length()>0)
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);  
			builder.setTitle("您确定放弃当前的编辑？")  
				   .setIcon(R.drawable.refresh)//设置对话框图标   
				   .setCancelable(false) 
				   .setPositiveButton("确定",new DialogFinishListener()) 
				   .setNegativeButton("取消",  new DialogListener());
			AlertDialog dialog = builder.create();//创建对话框  
			dialog.show();//显示对话框
		}
		else finish();
	}
	class DialogFinishListener implements DialogInterface.OnClickListener  
	{  
		@Override  
		public void onClick(DialogInterface dialog, int which) {  
		IssueNewActivity.this.finish();  
		}  
	} 
	class DialogListener implements DialogInterface.OnClickListener{  
		@Override  
		public void onClick(DialogInterface dialog, int which) {  
		}  
	 } 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  if ((keyCode == KeyEvent.KEYCODE_BACK)) {     
		  confirmExit();
		  return true;
	  } else {
	     return super.onKeyDown(keyCode, event);
	  }
	}

	class ContentWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			  if(s.toString().contains("\n")){
				  contentEdit.setText(s.toString().replace("\n",""));
				  contentEdit.setSelection(contentEdit.length());
			  }	  	  
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int remainLength = 0;
			// Send is disabled while the body is blank after trimming, and re-enabled as soon as
			// it has visible text.
			if(s.toString().trim().length() == 0)
			{
				sendButton.setEnabled(false);
			}
			else sendButton.setEnabled(true);
			promptLabel.setTextColor(Color.GRAY);
			// For example, 251 characters show 1 over in red.
			if (s.length() <= maxContentLength) {
				remainLength = maxContentLength - s.length();
				promptLabel.setText("您还可以输入" + remainLength + "个字");
			}
			else {
				promptLabel.setTextColor(Color.RED);
				remainLength = s.length() - maxContentLength;	
				promptLabel.setText("您已经超过" + remainLength + "个字");
			}
		}
	}

	class TitleWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
			int remainLength = 0;
			titleLabel.setTextColor(Color.GRAY);
			// Title count against 20: for example, 15 characters leave 5.
			if (s.length() <= maxTitleLength) {
				remainLength = maxTitleLength - s.length();
				titleLabel.setText("您还可以输入" + remainLength + "个字");
			}
			else {
				titleLabel.setTextColor(Color.RED);
				remainLength = s.length() - maxTitleLength;	
				titleLabel.setText("您已经超过" + remainLength + "个字");
			}
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			// For a camera result, the path is rebuilt from the folder instead of read from
			// photoFile, so it does not depend on that field still being set.
			if (requestCode==9) {
				if(!Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
					Toast.makeText(this, "sd卡不存在", 300).show();
					return;
				}
				String dir = Environment.getExternalStorageDirectory().toString()
							+ "/ird";
				photoFile=new File(dir,"shuoshuo.jpg");

				Uri uri=null;
				// If the camera left the target file empty, the last row of the media store image
				// query is taken as the photo instead. When the query returns no row, uri stays
				// null and a failure toast is shown.
				if(photoFile!=null&&photoFile.length()==0){
					Log.e("BaseActivity", "未保存至指定文件");
					String _data="_data";
					String _id="_id";
					Uri picUri=MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
					Cursor cursor = getContentResolver().query(picUri, new String[]{_id,_data}, null, null, null);
					if(cursor!=null&&cursor.getCount()>0){
						cursor.moveToLast();
						uri=ContentUris.withAppendedId(picUri, cursor.getLong(0));
					}
					cursor.close();
				}else{
					uri=Uri.fromFile(photoFile);
					Log.e("BaseActivity", "uri=="+uri.toString());
				}
				  
				if(uri!=null){
					// Content URIs are resolved to a file path through getPathFromUri, and file
					// URIs use their path directly. Camera photos always go through cropping.
					startCrop(uri.toString().startsWith("content")?getPathFromUri(uri):uri.getPath());
				}else {
					Toast.makeText(this, "操作失败", 300).show();
					return;
				}
			}

			if (requestCode==0) {
				if (data == null)
					return;
				Uri albumUri =  data.getData();
				String albumPath=albumUri.toString().startsWith("content")?getPathFromUri(albumUri):albumUri.getPath();
				long albumSize=new File(albumPath).length();
				boolean isGif=albumPath.endsWith(".gif")||albumPath.endsWith(".GIF");
				// Gallery images over 50,000 bytes go to cropping, so an 80,000-byte picture is
				// cropped while a 30,000-byte one is used as is. GIFs are never cropped; they are
				// used directly after a warning toast.
				if(albumSize>50000L&&!isGif)//大于50k则裁剪
				{
					startCrop(albumPath);
					return;
				}
				if(isGif)//如果是动态gif
				{
					Toast.makeText(this, "当前选择的头像为动态图片!", Toast.LENGTH_LONG).show();
				}
				this.imagePath=albumPath;
			}
			// The crop result is read from afterCutTemp.jpg in the ird folder. If that file is
			// missing or empty, imagePath is left unchanged.
			if (requestCode == 12) {//裁剪完毕
				File afterCutTempImage=null;//仅是作为临时,保存在公共目录下
				if(Environment.getExternalStorageState().equals(android.os.Environment.MEDIA_MOUNTED)){
					String dir = Environment.getExternalStorageDirectory().toString()
							+ "/ird";
					File dirs = new File(dir);
					if (!dirs.exists()) {
						dirs.mkdirs();
					}
					afterCutTempImage = new File(dirs.getAbsolutePath(), "afterCutTemp.jpg");
				}else{
					Toast.makeText(this, "操作失败，SD卡不存在!", 300).show();
					return;
				}
				if(afterCutTempImage==null||!afterCutTempImage.exists()||afterCutTempImage.length()==0){
					return ;
				}
				Log.e("BaseActivity", afterCutTempImage.getAbsolutePath());
				this.imagePath=afterCutTempImage.getAbsolutePath();
			}
		}

	}
	
	private void startCrop(String selPath) {
		Intent intent = new Intent(this,ImgCutActivity.class);
		intent.putExtra("PATH", selPath);
		startActivityForResult(intent, 12);
	}
	/** 从图片的Uri中取得真实路径*/
	private String getPathFromUri(Uri uri) {  
	       Cursor cursor = getContentResolver().query(toMediaUri(uri), null, null, null, null);
	       cursor.moveToFirst();
		 // The path is read from the data column of the query result.
		 String picturePath = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA));
		 cursor.close();
		 return picturePath;
	}
	
}
