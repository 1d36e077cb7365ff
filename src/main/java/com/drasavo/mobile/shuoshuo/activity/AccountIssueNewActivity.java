/*
 * Collects an account entry made of a title, a body, an amount and an income-or-expense choice.
 * submit validates it and hands it to ShuoshuoAccountSaveTask while a loading dialog is shown. The
 * task answers through the HttpCallback methods: onResult saves the returned Shuoshuo locally and
 * finishes with RESULT_OK and its id, while onError only toasts and hides the dialog. Two
 * TextWatchers keep live character-count prompts for the title and body. The back key goes through
 * confirmExit, so non-blank input is not dropped without asking.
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
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.NetworkUtil;
import com.drasavo.mobile.shuoshuo.request.ShuoshuoAccountSaveTask;

import pub.util.StringUtils;

public class AccountIssueNewActivity extends BaseActivity implements HttpCallback{
	TextView titleLabel;
	EditText descEdit;
	EditText contentEdit;
	private EditText amountEdit;
	TextView promptLabel;
	private Button sendButton;
	private RadioButton incomeRadio;
	private int parentId;
	/**
	 * Limits shared by submit and the watchers: the body is capped at 250 characters and the title
	 * at 20.
	 */
	private final int maxContentLength = 250;
	private final int maxTitleLength = 20;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		setContentView(R.layout.shuoshuo_account_issue_new);

		sendButton = (Button) findViewById(R.id.btnSend);
		contentEdit = (EditText) findViewById(R.id.topic_content);
		promptLabel = (TextView) findViewById(R.id.lblPrompt);
		amountEdit= (EditText) findViewById(R.id.type_amount);
		titleLabel = (TextView) findViewById(R.id.lblPrompt_title);
		descEdit = (EditText) findViewById(R.id.create_desc);
		incomeRadio=(RadioButton)findViewById(R.id.account_income);
		// Passed unchanged to the save task; it is 0 when the launching intent has no "parentId"
		// extra.
		parentId=getIntent().getIntExtra("parentId", 0);
		
		((Button) findViewById(R.id.btnReturn)).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AccountIssueNewActivity.this.finish();
			}
		});
		//手动发送
		sendButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				submit();
			}
		});
		descEdit.addTextChangedListener(new TitleWatcher());
		contentEdit.addTextChangedListener(new ContentWatcher());
	}
	

	

	

	protected void onDestroy() {
		super.onDestroy();
	}
	
	/**
	 * Checks run in a fixed order: network, body, amount, title, then the amount ceiling. The
	 * first failure shows one toast and returns without sending. Only when every check passes is
	 * the task started and the loading dialog shown.
	 */
	public void submit() {
		String topicName = null;
		String mainText = null;

		if (!NetworkUtil.isNetworkAvailable(this.app)) {
			Toast.makeText(AccountIssueNewActivity.this,
					"网络不给力，请稍后再重新操作",
					Toast.LENGTH_LONG).show();
		}
		else {			
			mainText = contentEdit.getText().toString();
			
			if ("".equals(mainText)) {
				Toast.makeText(AccountIssueNewActivity.this,
						"内容不能为空!", Toast.LENGTH_LONG).show();
			}
			else if (mainText.length() > maxContentLength) {
				Toast.makeText(AccountIssueNewActivity.this,
						"内容超过250个字符!", Toast.LENGTH_LONG).show();
			}
			else {
				String _typeAmount = amountEdit.getText().toString();
				
				if (!StringUtils.isNotEmpty(_typeAmount)) {
					Toast.makeText(AccountIssueNewActivity.this,"输入金额不能为空!", Toast.LENGTH_LONG).show();
				}
				else if (_typeAmount.length() > 2 && _typeAmount.startsWith(".") && _typeAmount.charAt(1) == '0' && _typeAmount.charAt(2) == '0') {
					Toast.makeText(AccountIssueNewActivity.this,"对不起，您输入的金额太小", Toast.LENGTH_LONG).show();				
				}
				else {
					// A leading dot gets a zero prepended, so ".5" becomes "0.5" before parsing.
					if (_typeAmount.startsWith(".")) {
						_typeAmount = "0" + _typeAmount;
					}
					topicName = descEdit.getText().toString();
					if (!StringUtils.isNotEmpty(topicName)) {
						Toast.makeText(AccountIssueNewActivity.this,"标题不能为空!", Toast.LENGTH_LONG).show();
					}
					else if (topicName.length() > maxTitleLength) {
						Toast.makeText(AccountIssueNewActivity.this,"标题超过20个字符!", Toast.LENGTH_LONG).show();
					}
					else {
						double typeAmount = Double.parseDouble(_typeAmount);
						
						// The ceiling is checked on the magnitude before the sign is applied, so
						// 9999999.99 passes and 10000000 is refused.
						if (typeAmount >= 10000000) {
							Toast.makeText(AccountIssueNewActivity.this,"金额不能大于等于一千万!", Toast.LENGTH_LONG).show();
						}
						else {
							// Expense is encoded by sign: with the income radio unchecked, "12.5"
							// is sent as "-12.5", and saveAccount receives the string form of the
							// double.
							if (!incomeRadio.isChecked()) {
								typeAmount=-typeAmount;
							}
								new ShuoshuoAccountSaveTask(this,parentId,mainText,topicName).saveAccount(""+typeAmount);
							app.showLoadingDialog();
						}
					}
				}
			}
		}
	}

	@Override
	public void onResult(String state, Object result) {		
		Shuoshuo ss = (Shuoshuo) result;
		
		app.dismissLoadingDialog();
		Toast.makeText(AccountIssueNewActivity.this, "发送成功!", Toast.LENGTH_LONG).show();
		Intent data = new Intent();
		Integer shuoshuoId = -1;
		
		// A null result still finishes with RESULT_OK, but the returned intent then carries no
		// shuoshuoId extra.
		if (ss != null) {
			//保存数据库
			ss.save();
			shuoshuoId = ss.shuoshuoId;
			data.putExtra("shuoshuoId",shuoshuoId);
		}
			
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	public void onError(String state, String message) {
			Toast.makeText(AccountIssueNewActivity.this, "发送失败!", Toast.LENGTH_LONG).show();
			app.dismissLoadingDialog();
	}
	
	/**
	 * Fields are trimmed first, so whitespace-only input counts as empty and the screen closes
	 * without asking. The return button bypasses this check and finishes directly.
	 */
	protected void confirmExit() {
		String t=descEdit.getText().toString().trim();
		String c=contentEdit.getText().toString().trim();
		String m=amountEdit.getText().toString().trim();
		if((t.length()>0)||(c.length()>0)||(m.length()>0))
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
		AccountIssueNewActivity.this.finish();  
		}  
	} 
	/**
	 * The negative button does nothing, so the dialog closes and editing continues.
	 */
	class DialogListener implements DialogInterface.OnClickListener{  
		@Override  
		public void onClick(DialogInterface dialog, int which) {  
		}  
	 } 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	  // Back is consumed here so that the confirmation dialog replaces the default finish.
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
			  // Strips line breaks from the body. setText fires this watcher again, but the second
			  // pass finds no newline and stops; the cursor is then moved to the end.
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
			// The label is reset to gray on every change. For example, 240 characters show 10
			// remaining in gray, and 260 show 10 over in red.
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
			// Same counting for the title against 20: for example, 25 characters show 5 over in
			// red.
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
}
