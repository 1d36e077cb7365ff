package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.Calendar;
import java.util.GregorianCalendar;

/** Job 7: the date and time pickers give the chosen value back to the caller (result code 0, as the callers read it). */
public class SelectDateTimeTest extends AppTestCase {

	@Test
	public void chosenTimeAndDateReturned() throws Exception {
		long start = new GregorianCalendar(2024, Calendar.JUNE, 20, 9, 30).getTimeInMillis();
		// the time, as food OrderActivity asks it (request 1, extra time)
		SelectTimeActivity time = Robolectric.buildActivity(SelectTimeActivity.class, new Intent().putExtra("time", start)).setup().get();
		((DatePicker) time.findViewById(R.id.datePicker)).updateDate(2024, Calendar.JULY, 2);
		TimePicker picker = (TimePicker) time.findViewById(R.id.timePicker);
		picker.setCurrentHour(18);
		picker.setCurrentMinute(45);
		time.findViewById(R.id.btnOk).performClick();
		assertEquals(0, shadowOf(time).getResultCode());
		assertEquals(new GregorianCalendar(2024, Calendar.JULY, 2, 18, 45).getTimeInMillis(), shadowOf(time).getResultIntent().getLongExtra("time", 0));

		SelectDateActivity date = Robolectric.buildActivity(SelectDateActivity.class, new Intent().putExtra("date", start)).setup().get();
		((DatePicker) date.findViewById(R.id.datePicker)).updateDate(2024, Calendar.AUGUST, 8);
		date.findViewById(R.id.btnOk).performClick();
		assertEquals(new GregorianCalendar(2024, Calendar.AUGUST, 8, 9, 30).getTimeInMillis(), shadowOf(date).getResultIntent().getLongExtra("date", 0));

		// cancel gives nothing back
		SelectDateActivity cancelled = Robolectric.buildActivity(SelectDateActivity.class, new Intent().putExtra("date", start)).setup().get();
		cancelled.findViewById(R.id.btnCancel).performClick();
		assertEquals(true, cancelled.isFinishing());
		assertNull(shadowOf(cancelled).getResultIntent());
	}
}
