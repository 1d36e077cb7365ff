/*
 * Posts a plain text entry. submit checks the network and the body length, then starts a
 * ShuoshuoSaveTask under a loading dialog, and the task answers through onResult or onError.
 * onResult saves the returned Shuoshuo locally and finishes with RESULT_OK and its id. The
 * launching intent supplies parentId and a "vote" flag that selects which task constructor is
 * used. A TextWatcher keeps a live character-count prompt, and the back key goes through
 * confirmExit.
 */
package com.drasavo.mobile.shuoshuo.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.NetworkUtil;
import com.drasavo.mobile.shuoshuo.request.ShuoshuoSaveTask;

public class IssueActivity extends BaseActivity implements HttpCallback{
	EditText contentEdit;
	TextView promptLabel;
	private Button sendButton;
	private boolean voteEnabled;
	private int parentId;
	private final int maxContentLength = 250;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.shuoshuo_issue);
		 
				sendButton = (Button) findViewById(R.id.btnSend);
				promptLabel = (TextView) findViewById(R.id.lblPrompt);
				contentEdit = (EditText) findViewById(R.id.topic_content);
				parentId=getIntent().getIntExtra("parentId", 0);
				// Defaults to false, which makes submit use the three-argument task constructor.
				voteEnabled=getIntent().getBooleanExtra("vote", false);

				findViewById(R.id.btnReturn).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						IssueActivity.this.finish();
					}
				});
				//手动发送
				sendButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						submit();
					}
				});
				contentEdit.addTextChangedListener(new ContentWatcher());
	}
	

	

	

	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * The first failing check (no network, empty body, body over 250) shows a toast and nothing is
	 * sent. Otherwise the task is started and the loading dialog shown, which onResult or onError
	 * later dismisses.
	 */
	public void submit() {
		String topicName = null;
		String mainText = null;

		if (!NetworkUtil.isNetworkAvailable(this.app)) {
			Toast.makeText(IssueActivity.this,
					"网络不给力，请稍后再重新操作",
					Toast.LENGTH_LONG).show();
		}
		else {			
			mainText = contentEdit.getText().toString();
			if ("".equals(mainText)) {
				Toast.makeText(IssueActivity.this,
						"内容不能为空!", Toast.LENGTH_LONG).show();
			}
			else if (mainText.length() > maxContentLength) {
				Toast.makeText(IssueActivity.this,
						"内容超过250个字符!", Toast.LENGTH_LONG).show();
			}
			else {
				// Vote mode passes an extra 10 to the task; both paths then call checkNetwork.
				if(this.voteEnabled){
					new ShuoshuoSaveTask(this, this.parentId,mainText,10).checkNetwork();
				}
				else{
					new ShuoshuoSaveTask(this, this.parentId,mainText).checkNetwork();
				}
				
				app.showLoadingDialog();
			}
		}
	}

	@Override
	public void onResult(String state, Object result) {
		Shuoshuo ss = (Shuoshuo) result;
		
		app.dismissLoadingDialog();
		Toast.makeText(IssueActivity.this, "发送成功!", Toast.LENGTH_LONG).show();
		Intent data = new Intent();
		Integer shuoshuoId = -1;
		
		if (ss != null) {
			//保存数据库
			ss.save();
			shuoshuoId = ss.shuoshuoId;
		}
		// The extra is always set here and holds -1 when the result is null.
		data.putExtra("shuoshuoId",shuoshuoId);
			
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onError(String state, String message) {
			Toast.makeText(IssueActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
			app.dismissLoadingDialog();
	}
	
	protected void confirmExit() {
		// The text is not trimmed here, so a body of only spaces still triggers the discard
		// prompt. The return button finishes without asking.
		if(contentEdit.getText().toString().length()>0)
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
		IssueActivity.this.finish();  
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
			  // Newlines are removed as they appear; the re-entrant call from setText finds none
			  // and stops.
			  if(s.toString().contains("\n"))
			  {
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
			promptLabel.setTextColor(Color.GRAY);
			// Within the limit the label shows 250 minus the length, so 200 characters leave 50.
			// Beyond the limit the overflow is shown in red.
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
}
