/*
 * Shows a one-to-one conversation with contactOccupierId: stored messages first, then server
 * pages, and it sends text with an optional image. onCreate wires the package-level listener
 * classes, which reach back into its package-visible fields, and then starts LoadMessagesTask and
 * loadPage(1). List, save and delete requests report back through onResult and onError, keyed by
 * the codes ListListener, SaveListener and DeleteListener. Image picking runs through
 * onActivityResult, which leaves the chosen path in imgUrlCut; onResume turns that into
 * cutImageFile and a preview that SendClickListener sends. The draft text lives in
 * app.draftContent across these screens.
 */
package com.drasavo.mobile.shuoshuo.letter.activity;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.ContentUris;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.badge.paging.PagingParams;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.PageLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.imgcut.activity.ImgCutActivity;
import com.drasavo.mobile.shuoshuo.letter.callback.OneToOneListListener;

import pub.util.StringUtils;

import java.io.File;
import java.util.Date;

public class OneToOneActivity extends BaseActivity implements HttpCallback, PageLoader {

	private static final String TAG = "OneToOneActivity";

	private NotificationManager notificationManager;

	// 刷新
	private BroadcastReceiver refreshReceiver = new RefreshReceiver(this);

	/**
	 * Null until the first ListListener result; LoadMessagesTask fills the list only while it is
	 * still null.
	 */
	PagingParams pageData = null;

	// 控件
	PageListView pageListView;
	private View returnView;
	private Button refreshButton;
	private View loadingView;
	private Button sendButton;
	EditText contentEdit;
	ImageView imagePreview;
	
	private Button selectPicButton;
	/**
	 * Set once in onCreate and passed to every list request that loadPage makes.
	 */
	private Date createTime;

	/**
	 * Comes from the launching intent. It is also the notification id that loadPage cancels, and
	 * it is held in app.pendingOccupierId while this screen exists.
	 */
	public Integer contactOccupierId;
	
    // listAdapter
    com.drasavo.mobile.shuoshuo.letter.adapter.ShuoshuoAdapter listAdapter;
    
    // 一转一待发
    Shuoshuo pendingShuoshuo;

	// 选择图片
	com.android.a.a bizcardDialog;
	/**
	 * The file CameraClickListener gives to the camera; onActivityResult rebuilds the same path
	 * rather than relying on this field surviving.
	 */
	File photoFile;	
	/**
	 * Built in onResume from imgUrlCut. SendClickListener sends its path and nulls it after a send
	 * that used an image.
	 */
	File cutImageFile;
	/**
	 * Path of the picked or cropped image; empty means no image. It is cleared after a send and
	 * again on SaveListener success.
	 */
	String imgUrlCut = "";

	// 长按删除
	com.drasavo.mobile.shuoshuo.letter.adapter.ViewHolder selectedItem;
	/**
	 * A new one is created on each long press by ItemLongClickListener; DeleteCancelListener
	 * dismisses it.
	 */
	AlertDialog deleteDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Registered so the delete prompt and the DeleteListener toasts can use
		// app.getCurrentActivity() as their context.
		app.setCurrentActivity(this);
		
		// 通知
		notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);

		createTime = new Date();

		Bundle b = getIntent().getExtras();
		// Bundle.getInt returns 0 when the key is absent, but the extras bundle itself must be
		// present.
		contactOccupierId = b.getInt("contactOccupierId");
		
		Log.d(TAG, "contactOccupierId" + contactOccupierId);

		app.pendingOccupierId = contactOccupierId;
		
		// 控件
		this.setContentView(R.layout.shuoshuo_onetoone);
		this.pageListView = (PageListView) this.findViewById(R.id.shuoshuo_pageListView);
		this.refreshButton = (Button) this.findViewById(R.id.btnRefresh);
		this.loadingView = this.findViewById(R.id.ird_top_loading);
		this.sendButton = (Button) this.findViewById(R.id.btnSend);
		this.contentEdit = (EditText) this.findViewById(R.id.lblContent);
		this.returnView = this.findViewById(R.id.btnReturn);
		this.selectPicButton = (Button) this.findViewById(R.id.btnSelectPic);
		this.imagePreview = (ImageView) this.findViewById(R.id.img);

		// 回到离开页面
		returnView.setOnClickListener(new BackClickListener(this));

		// 刷新
		this.refreshButton.setOnClickListener(new RefreshClickListener(this));
		
		// 发送
		sendButton.setOnClickListener(new SendClickListener(this));

		// 选择图片
		this.selectPicButton.setOnClickListener(new SelectPicClickListener(this));
		
		// 分页
		listAdapter = new com.drasavo.mobile.shuoshuo.letter.adapter.ShuoshuoAdapter();

		// The loader and adapter are set before the two loads below start, so both results have a
		// list to fill.
		this.pageListView.setPageLoader(this);
		this.pageListView.setAdapter(listAdapter);
		this.pageListView.setOnItemLongClickListener(new ItemLongClickListener(this));

		IntentFilter inf = new IntentFilter();
		inf.addAction("refresh");
		
		// Paired with unregisterReceiver in onDestroy.
		this.registerReceiver(this.refreshReceiver, inf);

		// 加载数据库中的对话
		(new LoadMessagesTask(OneToOneActivity.this)).execute();

		// 请求服务器的最新数据
		this.loadPage(1);
	}

	/**
	 * Opens ImgCutActivity on a file path with request code 12, which the crop branch of
	 * onActivityResult handles.
	 */
	void startCrop(String path) {
		Intent intent = new Intent(OneToOneActivity.this, ImgCutActivity.class);
		intent.putExtra("PATH", path);
		startActivityForResult(intent, 12);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Cancelled results are ignored, so imgUrlCut keeps its previous value.
		if (resultCode == RESULT_OK) {
			// 拍照
			if (requestCode == 9) {
				// Request 9 comes from CameraClickListener. The photo is looked for at the
				// ird/shuoshuo.jpg path that listener chose.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sdCardPath = Environment.getExternalStorageDirectory().toString();
					String tmpPath = sdCardPath + "/ird";
					photoFile = new File(tmpPath, "shuoshuo.jpg");
					Uri uri = null;

					// File.length() returns 0 for both an empty file and a missing one, so either
					// case takes the MediaStore fallback.
					if (photoFile != null && photoFile.length() == 0) {
						Log.d(TAG, "未保存至指定文件");
						// 当指定文件不存在时
						// 以下代码是为了获取通过拍照功能，直接拍照并完成的图片的Uri，用于解决某些拍照软件会无视系统的Intent数据，自行保存文件的情况。
						Uri resUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
						Cursor c = this.getContentResolver().query(resUri, new String[] { "_id", "_data" }, null, null, null);
						if (c != null && c.getCount() > 0) {
							// The last row of the unsorted query is taken as the new photo. If the
							// table is empty, uri stays null and the failure toast shows.
							c.moveToLast();
							long id = c.getLong(0);
							uri = ContentUris.withAppendedId(resUri, id);
						}
						c.close();
					} else {
						uri = Uri.fromFile(photoFile);
						Log.d(TAG, "uri==" + uri.toString());
					}

					if (uri != null) {
						// content URIs are resolved to a file path through getPathFromUri; file
						// URIs give their path directly.
						startCrop(uri.toString().startsWith("content") ? getPathFromUri(uri) : uri.getPath());
					} else {
						Toast.makeText(this, "操作失败", 300).show();
					}
				} else {
					Toast.makeText(this, "sd卡不存在", 300).show();
				}
			}

			// 本地相册
			if (requestCode == 0) {
				if (data == null)
					return;

				// Request 0: the chosen image URI arrives in data.
				Uri uriLocal = data.getData();
				String path = (uriLocal.toString().startsWith("content")) ? getPathFromUri(uriLocal) : uriLocal.getPath();

				File file = new File(path);
				long fileLen = file.length();

				boolean isGif = (path.endsWith(".gif") || path.endsWith(".GIF"));

				// For example, a 120000-byte JPEG goes to the crop screen, while a 30000-byte JPEG
				// or a GIF of any size is used as it is.
				if (fileLen > 50000 && !isGif) {
					startCrop(path);
				} else {
					imgUrlCut = path;
					Log.d(TAG, "onActivityResult imgUrlCut = " + imgUrlCut);
				}
			}

			// 裁剪
			if (requestCode == 12) {
				// Request 12: the crop result is read from ird/afterCutTemp.jpg. imgUrlCut changes
				// only when that file exists and is non-empty; otherwise the earlier path stays.
				File afterCutTmpFile = null;
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
					String sdCardPath = Environment.getExternalStorageDirectory().toString();
					String tmpPath = sdCardPath + "/ird";
					File tmpDir = new File(tmpPath);
					
					if (!tmpDir.exists()) {
						tmpDir.mkdirs();
					}
					
					afterCutTmpFile = new File(tmpDir.getAbsolutePath(), "afterCutTemp.jpg");
				} else {
					Toast.makeText(this, "操作失败，SD卡不存在!", 300).show();
				}

				if (afterCutTmpFile != null && afterCutTmpFile.exists() && afterCutTmpFile.length() != 0) {
					imgUrlCut = afterCutTmpFile.getAbsolutePath();
				}
			}
		}
	}

	/**
	 * Reads the MediaStore data column of the first row; falls back to the URI path when the
	 * provider gives no such column.
	 */
	private String getPathFromUri(Uri uri) {
		Cursor cursor = this.getContentResolver().query(toMediaUri(uri), null, null, null, null);
		String path = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int index = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
				if (index >= 0) {
					path = cursor.getString(index);
				}
			}
			cursor.close();
		}
		return path != null ? path : uri.getPath();
	}

	@Override
	protected void onDestroy() {
		// Releasing and nulling pageListView makes onResult and onError ignore any response that
		// arrives after this point.
		if (pageListView != null) {
			pageListView.release();
			pageListView = null;
		}

		this.unregisterReceiver(refreshReceiver);
		app.pendingOccupierId = -1;  // 离开某个对话详情页面，便不知道那个用户了
		// Cleared so the draft does not reappear when a later conversation screen copies
		// app.draftContent into its field in onResume.
		app.draftContent = "";
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		Log.d(TAG, "onResume imgUrlCut = " + imgUrlCut);
		// Restores the text SelectPicClickListener saved before leaving for the picker. On first
		// start it shows whatever app.draftContent holds.
		this.contentEdit.setText(app.draftContent);

		if (StringUtils.isNotEmpty(imgUrlCut)) {
			cutImageFile = new File(imgUrlCut);
			// An empty or missing file hides the preview. A GIF only shows a toast, and a file
			// that fails to decode leaves the preview unchanged.
			if (cutImageFile != null && cutImageFile.length() == 0) {
				imagePreview.setVisibility(View.GONE);
			} else {
				boolean isGif = (imgUrlCut.endsWith(".gif") || imgUrlCut.endsWith(".GIF"));
				if (isGif) {
					Toast.makeText(this, "您选择的为动态图片!", Toast.LENGTH_LONG).show();
				} else {
					Bitmap bitmap = BitmapFactory.decodeFile(cutImageFile.getAbsolutePath());
					if (bitmap != null) {
						imagePreview.setVisibility(View.VISIBLE);
						imagePreview.setImageBitmap(bitmap);
						
						// Tapping the preview sends imgUrlCut back to the crop screen.
						imagePreview.setOnClickListener(new PreviewClickListener(this));
					}
				}
			}
		}
	}

	@Override
	public JsonResponseListener loadPage(int page) {
		// Each call builds a new listener with the fixed createTime, the requested page and the
		// contact. It then cancels the notification tagged "1" whose id is contactOccupierId.
		OneToOneListListener listListener = new OneToOneListListener(this, createTime, page, contactOccupierId);
		listListener.checkNetwork();

		// 取消通知
		notificationManager.cancel("1", contactOccupierId);

		return listListener;
	}

	/**
	 * Paired with showLoading: after either call, exactly one of refreshButton and loadingView is
	 * visible.
	 */
	private void showRefreshButton() {
		this.refreshButton.setVisibility(View.VISIBLE);
		loadingView.setVisibility(View.GONE);
	}

	public final void showLoading() {
		this.refreshButton.setVisibility(View.GONE);
		loadingView.setVisibility(View.VISIBLE);
	}

	@Override
	public void onResult(String code, Object obj) {
		if (this.pageListView != null) {
			if ("ListListener".equals(code)) {
				// For example, page 2 with 10 items while 15 are shown becomes a 25-item page
				// whose first 10 are the new ones. Pages 0 and 1 replace the list outright.
				this.pageData = (PagingParams) obj;
				// 非首页，即向上刷新
				if (pageData.page != 1 && pageData.page != 0) {
					// Older messages go above the ones shown, so the list stays oldest first.
					pageData.items.addAll(listAdapter.items);
					this.pageListView.setPageData(pageData);
				} else {
					this.pageListView.setPageData(pageData);
				}
				// Cleared only on a list result; onError clears it too for a failed list request.
				this.pageListView.loading = false;
			} else if ("SaveListener".equals(code)) {
				Toast.makeText(this, "发送成功!", Toast.LENGTH_LONG).show();
				this.loadPage(1);
				app.draftContent = "";
				imgUrlCut = "";
			}else if(code.equals("DeleteListener")){
				// Both delete branches dismiss the loading dialog that DeleteConfirmListener
				// showed.
				app.dismissLoadingDialog();
				Log.i("OneToOneActivity", "操作成功");
				Toast.makeText(app.getCurrentActivity(), "操作成功", Toast.LENGTH_SHORT).show();
				this.loadPage(1);
			}

			// Runs for every code, including unmatched ones, and brings back the refresh button
			// that showLoading hid.
			showRefreshButton();
		}
	}

	@Override
	public void onError(String code, String error) {
		if (this.pageListView != null) {
			if ("ListListener".equals(code)) {
				this.pageListView.loading = false;
				// 显示*轻触屏幕刷新
				Toast.makeText(this, app.getResourceString(R.string.loading_fail), Toast.LENGTH_LONG).show();
				showRefreshButton();
			} else if ("SaveListener".equals(code)) {
				// 保存失败
				pendingShuoshuo.saveStatus = 2;  
				// Status 2 replaces the 1 that SendClickListener set, and the row is written to
				// local storage again.
				pendingShuoshuo.save();
				Toast.makeText(this, "发送失败!", Toast.LENGTH_LONG).show();				
			}else if(code.equals("DeleteListener")){
				Toast.makeText(app.getCurrentActivity(), "操作失败，请稍后再试", Toast.LENGTH_SHORT).show();
				app.dismissLoadingDialog();
			}
		}
	}
}
