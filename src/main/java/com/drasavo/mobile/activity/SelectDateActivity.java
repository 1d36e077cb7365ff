/*
 * Date picker screen. It opens on the "date" extra in milliseconds, keeps the choice in calendar,
 * and on confirm returns calendar's millis through the same intent. The picker and the two buttons
 * get listeners built with this activity; confirm reads only calendar.
 */
package com.drasavo.mobile.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.DatePicker;

import com.drasavo.mobile.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class SelectDateActivity extends Activity {

	/**
	 * Seeded in onCreate from the caller's millis; whatever it holds when confirm runs is what
	 * gets returned.
	 */
	Calendar calendar;

	// 把选中的日期返回给调用方
	void confirm() {
		// The incoming intent is reused, so any other extras the caller sent go back with the
		// updated "date".
		Intent intent = getIntent();
		intent.putExtra("date", calendar.getTimeInMillis());
		// The result code is RESULT_CANCELED, so the caller must read the "date" extra
		// and not test for RESULT_OK.
		setResult(RESULT_CANCELED, intent);
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_date);
		calendar = new GregorianCalendar();
		Intent intent = getIntent();
		// getExtras is null when the caller sent no extras, so callers must pass "date". A missing
		// key in a non-null bundle reads as 0.
		Bundle bundle = intent.getExtras();
		long millis = bundle.getLong("date");
		calendar.setTimeInMillis(millis);
		DatePicker datePicker = (DatePicker) findViewById(R.id.datePicker);
		// Calendar.MONTH is zero-based, which is the form DatePicker.init takes.
		datePicker.init(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), new DateChangedListener(this));
		Button ok = (Button) findViewById(R.id.btnOk);
		ok.setOnClickListener(new SelectDateOkClickListener(this));
		Button cancel = (Button) findViewById(R.id.btnCancel);
		cancel.setOnClickListener(new SelectDateCancelClickListener(this));
	}
}
