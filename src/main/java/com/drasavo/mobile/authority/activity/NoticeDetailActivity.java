/*
 * Shows one notice from the local store, found by the "shuoshuoId" extra: its title, indented
 * content and deadline. It also shows a reply count, requested through GalleryCountListener on
 * every resume and after any child screen returns RESULT_OK. The reply and reply-list buttons get
 * handlers only when the notice is found.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.authority.request.GalleryCountListener;

public class NoticeDetailActivity extends BaseActivity implements HttpCallback{
	private TextView noticeTitle;
	TextView noticeContent;
	private TextView noticeDeadline;
	private View btnSay;
	private View btnCount;
	private TextView shuoshuoCount;
	
	private Shuoshuo shuoshuo;
	Integer shuoshuoId;

	private void loadShuoshuoCount() {
		GalleryCountListener galleryCountListener = new GalleryCountListener(
				this, shuoshuoId);
		galleryCountListener.checkNetwork();
	}
	@Override
	public void onResult(String url, Object data) {
		Integer count = (Integer) data;
		// Only callbacks whose url contains "GalleryListener" update the view, so a count of 3 is
		// shown as "(3)".
		if(url.contains("GalleryListener")){
			if(shuoshuoCount!=null){
				shuoshuoCount.setText("("+count+")");
			}
		}
	}

	@Override
	public void onError(String url, String error) {
	}
	

	@Override
	protected void onActivityResult(int reqCode, int resCode, Intent data) {
		super.onActivityResult(reqCode, resCode, data);
		// The switch is on the result code, not the request code, so any child screen returning
		// RESULT_OK triggers a count reload.
		switch (resCode) {
		case RESULT_OK:
			loadShuoshuoCount();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_shuoshuo_detail);
		noticeTitle = (TextView) findViewById(R.id.notice_title);
		noticeContent=(TextView) findViewById(R.id.notice_content);
		noticeDeadline = (TextView) findViewById(R.id.notice_deadline);
		btnSay = findViewById(R.id.vote_result_btnSay);
		btnCount = findViewById(R.id.vote_result_btnCount);
		shuoshuoCount = (TextView)findViewById(R.id.vote_result_shuoshuo_count);
		
		Intent intent = getIntent();
		shuoshuoId = intent.getIntExtra("shuoshuoId", 0);
		shuoshuo = Shuoshuo.getBySId(this, shuoshuoId);
		// The long-click handler is attached even when no notice was found.
		noticeContent.setOnLongClickListener(new NoticeDetailLongClickListener(this));
		if (shuoshuo != null) {
			noticeTitle.setText(shuoshuo.name);			
			noticeContent.setText("        "+shuoshuo.content);
			noticeDeadline.setText("截止日期:"+shuoshuo.deadline);
			// The content view's cursor is hidden whenever a notice is shown.
			noticeContent.setCursorVisible(false);
			
			btnSay.setOnClickListener(new NoticeDetailIssueListener(this));
			btnCount.setOnClickListener(new NoticeDetailToManyListener(this));
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		// The count is reloaded on every resume, so it stays current after returning from other
		// screens.
		loadShuoshuoCount();
	}
}
