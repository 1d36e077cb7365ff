/*
 * Shows one notice chosen by the intent extra "sid". It reads the notice from the local model and
 * fills title, indented content, deadline and an optional image, wiring buttons to IssueActivity,
 * ToManyListActivity and PicDetailActivity. On every resume it asks GalleryCountListener for a
 * count, which comes back through onResult. The content field is an EditText whose cursor stays
 * hidden until a long press.
 */
package com.drasavo.mobile.org.activity;

import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.listener.ImageLoader;
import com.drasavo.mobile.app.model.org.Notice;
import com.drasavo.mobile.authority.request.GalleryCountListener;

public class NoticeDetailActivity extends BaseActivity implements HttpCallback {
	private TextView titleView;
	EditText contentEdit;
	private TextView deadlineView;
	private View sayButton;
	private View countButton;
	private View imageLayout;
	private ImageView shuoshuoImage;
	private TextView countView;
	
	Integer noticeId;
	Notice notice;
	
	@Override
	public final void onResult(String action, Object result) {
		// The cast runs before the action is checked, so every callback must deliver an Integer; a
		// count of 5 shows as "(5)".
		Integer count = (Integer)result;
		if (action.contains("GalleryListener") && countView != null) {
			countView.setText("(" + count + ")");
		}
	}

	@Override
	public final void onError(String action, String error) {}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A missing "sid" extra yields 0. Because notice may be null, the image and text setup
		// below each check it first.
		noticeId = getIntent().getIntExtra("sid", 0);
		notice = Notice.getBySId(app, noticeId);
		setContentView(R.layout.authority_shuoshuo_detail);
		titleView = (TextView)findViewById(R.id.notice_title);
		contentEdit = (EditText)findViewById(R.id.notice_content);
		deadlineView = (TextView)findViewById(R.id.notice_deadline);
		sayButton = findViewById(R.id.vote_result_btnSay);
		countButton = findViewById(R.id.vote_result_btnCount);
		countView = (TextView)findViewById(R.id.vote_result_shuoshuo_count);
		imageLayout = findViewById(R.id.shuoimglayout);
		// The image row appears only for a positive imgId; imgId is boxed, so its null check must
		// come first.
		if(notice!=null && notice.imgId!=null && notice.imgId>0) {
        	imageLayout.setVisibility(View.VISIBLE);
        	shuoshuoImage = ((ImageView) findViewById(R.id.shuoshuoImgId));
			new ImageLoader(shuoshuoImage, notice.imgId, (byte) 0).load();
			shuoshuoImage.setOnClickListener(new NoticePicClick(this));
		}
		((TextView) findViewById(R.id.lblTitle)).setText("服务处公告");
		contentEdit.setOnLongClickListener(new NoticeLongClickListener(this));
		if (notice != null) {
			titleView.setText(notice.name);
			contentEdit.setText("        " + notice.content);
			contentEdit.setCursorVisible(false);
			deadlineView.setText("失效时间:" + notice.deadline);
			sayButton.setOnClickListener(new NoticeIssueClick(this));
			countButton.setOnClickListener(new NoticeToManyClick(this));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Keeps the soft keyboard hidden on each resume, since the content is an EditText, and
		// refreshes the count every time the screen returns.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		GalleryCountListener gl = new GalleryCountListener(this, noticeId);
		gl.checkNetwork();
	}
}
