/*
 * Screen for entering a new visitor authorization. onCreate binds the form views, sets start and
 * end date to today, in zero-padded year-month-day form, on both the views and the
 * VisitorAuthorization, and wires the date, save and navigation listeners. As HttpCallback,
 * onResult clears the form, restores those dates, may send an SMS and opens the log; onError hides
 * the loading dialog and shows the message.
 */
package com.drasavo.mobile.auth.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.BaseActivity;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;

import java.util.Calendar;

public class AuthActivity extends BaseActivity implements HttpCallback {
	/**
	 * Package-visible because the date set listeners write begin and end dates into it through the
	 * click listeners' activity reference.
	 */
	VisitorAuthorization authorization;
	AuthFormViews form;
	boolean enabled = true;
	Calendar calendar;
	private int year;
	/**
	 * Computed once in onCreate and reused by onResult, so a reset after midnight restores the
	 * creation day.
	 */
	private String month, day;
	EditText nameInput, telInput, plateInput;
	CheckBox passCheck, timeCheck, repeatCheck;

	@Override
	public final void onResult(String tag, Object result) {
		Toast.makeText(this, "保存成功", Toast.LENGTH_SHORT).show();
		this.app.dismissLoadingDialog();
		nameInput.setText("");
		telInput.setText("");
		plateInput.setText("");
		passCheck.setChecked(false);
		timeCheck.setChecked(false);
		repeatCheck.setChecked(false);
		this.form.startTimeView.setText(year+"-"+month+"-"+day);
		this.form.endTimeView.setText(year+"-"+month+"-"+day);
		this.authorization.setDateBegin(year+"-"+month+"-"+day);
		this.authorization.setDateEnd(year+"-"+month+"-"+day);
		
		// A non-null result must be a String; it goes to sendSms together with the visitor's
		// phone.
		if (result != null) {
			String tel = (String) result;
			this.app.sendSms(this.authorization.getVisitorTel(), tel);
		}
		startActivity(new Intent(this, AuthLogActivity.class));
	}

	@Override
	public final void onError(String tag, String message) {
		this.app.dismissLoadingDialog();
		this.app.showToast(message);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auth);

		authorization = new VisitorAuthorization(this);
		Button back = (Button) findViewById(R.id.btnHome);
		Button log = (Button) findViewById(R.id.btnHistory);
		Button addAuth = (Button) findViewById(R.id.btnAdd);
		addAuth.setBackgroundResource(R.drawable.ico_add_authorization_on);
		
		this.form = new AuthFormViews(this);
		this.form.othertimeTitle = (TextView) findViewById(R.id.b_auth_othertime_title);
	
		this.form.startTimeView = (TextView) findViewById(R.id.auth_stime) ;
		this.form.endTimeView = (TextView) findViewById(R.id.auth_etime) ;
		this.form.saveButton.setOnClickListener(new AuthSubmitClickListener(this));
	
		//开始结束时间变量
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		int month1 = calendar.get(Calendar.MONTH);
		int day1 = calendar.get(Calendar.DAY_OF_MONTH);
		
		// Calendar.MONTH is zero-based, hence the +1; single digits get a leading zero, so MONTH 2
		// and day 5 become "03" and "05".
		month = String.valueOf(month1 + 1);
		day = String.valueOf(day1);
		if(month.length() == 1){
			month = "0"+month;
		}
		if(day.length() == 1){
			day = "0"+day;
		}
		this.form.startTimeView.setText( year+"-"+month+"-"+day );
		this.form.endTimeView.setText( year+"-"+month+"-"+day );
		this.authorization.setDateBegin(year+"-"+month+"-"+day);
		this.authorization.setDateEnd(year+"-"+month+"-"+day);
		
		//添加开始和结束时间事件
		this.form.startTimeView.setOnClickListener(new VisitorBeginDateClickListener(this));
		this.form.endTimeView.setOnClickListener(new VisitorEndDateClickListener(this));		
		
	
		back.setOnClickListener(new AuthToFrameClickListener(this));
		log.setOnClickListener(new AuthToLogClickListener(this));
 }
}
