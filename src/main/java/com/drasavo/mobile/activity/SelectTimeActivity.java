/*
 * Date-and-time picker screen. It seeds calendar from the "time" extra in milliseconds and shows
 * its date and its hour and minute in two pickers. On confirm it writes calendar's millis back as
 * "time" on the same intent, so other incoming extras are returned too. The date, time, confirm
 * and cancel listeners are all built with this activity.
 */
package com.drasavo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.drasavo.mobile.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SelectTimeActivity extends Activity {

	/**
	 * Seeded from the incoming millis; confirm returns its value as it stands at that moment.
	 */
	Calendar calendar;

	// 把选中的时间返回给调用方
	void confirm() {
		Intent intent = getIntent();
		intent.putExtra("time", calendar.getTimeInMillis());
		// The result code is RESULT_CANCELED, so callers must check for the extra, not
		// RESULT_OK.
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_time);
		calendar = new GregorianCalendar();
		Intent intent = getIntent();
		// getExtras is null if the caller sent no extras, so callers must pass "time"; a missing
		// key reads as 0.
		Bundle bundle = intent.getExtras();
		long millis = bundle.getLong("time");
		calendar.setTimeInMillis(millis);
		DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DateChangeListener(this));
		TimePicker timePicker = (TimePicker) findViewById(R.id.timePicker);
		// HOUR_OF_DAY is 0–23, the form TimePicker takes; for example 3 pm is set as 15.
		timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
		timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
		timePicker.setOnTimeChangedListener(new TimeChangeListener(this));
		Button ok = (Button) findViewById(R.id.btnOk);
		ok.setOnClickListener(new SelectTimeConfirmListener(this));
		Button cancel = (Button) findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new FinishClickListener2(this));
	}
}
