/*
 * Shows one account entry loaded from the local store by the "shuoshuoId" intent extra: its title,
 * indented content, time and a signed amount. It also keeps a reply count up to date. onCreate
 * wires the buttons and fills the views from the stored entry. The amount's leading sign chooses
 * the colour and the income or expense labels, and is then stripped before display. onResume asks
 * GalleryCountListener for the count, which comes back through onResult.
 */
package com.drasavo.mobile.authority.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.authority.request.GalleryCountListener;

public class AcountDetailActivity extends BaseActivity implements HttpCallback {
	private TextView acount;
	private TextView time;
	private TextView acountText;
	private TextView timeText;
	private String acountValue;
	private TextView acountTitle;
	private TextView acountContent;
	private View btnSay;
	private View btnCount;
	private TextView shuoshuoCount;
	
	private Shuoshuo shuoshuo;
	Integer shuoshuoId;
	@Override
	public void onResult(String url, Object data) {
		Integer count = (Integer) data;
		// Only callbacks whose url contains "GalleryListener" update the view, and the count is
		// shown in parentheses, so 5 becomes "(5)".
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.authority_acount_detail);

		acountTitle = (TextView) findViewById(R.id.acount_title);
		acountContent=(TextView) findViewById(R.id.acount_content);
		acount = (TextView) findViewById(R.id.amount_value);
		time=(TextView)findViewById(R.id.amount_time);
		acountText=(TextView)findViewById(R.id.amount_label);
		timeText=(TextView)findViewById(R.id.amount_time_label);
		shuoshuoCount = (TextView)findViewById(R.id.vote_result_shuoshuo_count);
		btnSay = findViewById(R.id.vote_result_btnSay);
		btnCount = findViewById(R.id.vote_result_btnCount);
		
		btnSay.setOnClickListener(new AcountDetailIssueListener(this));
		btnCount.setOnClickListener(new ToManyListClickListener(this));
		
		View btnReturn = findViewById(R.id.btnReturn);
		btnReturn.setOnClickListener(new FinishClickListener(this));
		
		Intent intent = getIntent();
		// A missing extra falls back to 0. The id is kept in a field because
		// ToManyListClickListener and the count request both read it.
		shuoshuoId = intent.getIntExtra("shuoshuoId", 0);
		acountValue= intent.getStringExtra("amount");
		shuoshuo = Shuoshuo.getBySId(this, shuoshuoId);
		if (shuoshuo != null) {
			acountTitle.setText(shuoshuo.name);			
			acountContent.setText("        "+shuoshuo.content);
			time.setText(shuoshuo.createTime);
			// The sign is read from the "amount" extra: "+120.00" is treated as income (green,
			// income labels) and anything else, such as "-35.50", as expense (red, expense
			// labels).
			if(acountValue.startsWith("+")){
				acount.setTextColor(Color.rgb(95, 168, 1));
				acountText.setText(getResources().getString(R.string.auth_srje));
				timeText.setText(getResources().getString(R.string.auth_srsj));						
			}else{
				timeText.setText(getResources().getString(R.string.auth_zcsj));
				acountText.setText(getResources().getString(R.string.auth_zcje));				
				acount.setTextColor(Color.rgb(239,1,1));
			}		
			// substring(1) drops the first character, the sign, so "+120.00" is shown as "120.00"
			// and only colour and labels tell income from expense.
			acountValue=acountValue.substring(1);
			acount.setText(acountValue);			
		}
	}
	@Override
	protected void onResume() {
		super.onResume();
		// The count is requested on every resume, so coming back from the reply screens shows a
		// fresh number.
		this.getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// 查询说说的个数
		GalleryCountListener galleryCountListener = new GalleryCountListener(this, shuoshuoId);
		galleryCountListener.checkNetwork();
	}

}
