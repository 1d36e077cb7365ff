/*
 * Drives the restaurant booking path end to end: from the hub's food tab to the first restaurant's
 * detail and its order form, then through a separate picker screen whose result is passed back by
 * hand, and finally to the order the stub server stored. Both tests share openForm and pickTime.
 * pickTime needs the form already open, because it clicks the form's time row and takes the next
 * started activity as the picker.
 */
package com.drasavo.mobile.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.SelectTimeActivity;
import com.drasavo.mobile.anim.XdcgActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.food.activity.DetailActivity;
import com.drasavo.mobile.food.order.activity.OrderActivity;
import com.drasavo.mobile.jzfw.factory.activity.FragmentTabs;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import stubserver.NoticeArea;

/** Booking a table at a restaurant: party size, seat type, a time picked in SelectTimeActivity, a remark. */
public class TableBookingTest extends ServiceTestCase {
	/** The restaurant's booking form, through its row and its detail. */
	private static OrderActivity openForm() throws Exception {
		FragmentTabs hub = openHub();
		hub.findViewById(R.id.btnFood).performClick();
		PageListView food = loaded(hub, R.id.food_pageListView);
		tap(row(food, 0));
		DetailActivity detail = next(DetailActivity.class);
		// Waits until the first restaurant's name is shown, so the detail has its data before its
		// order button is pressed.
		waitFor(() -> "川味小馆".equals(((TextView) detail.findViewById(R.id.lblName)).getText().toString()));
		detail.findViewById(R.id.btnOrder).performClick();
		return next(OrderActivity.class);
	}

	/** Picks the time in the time screen that the form opens, and hands its answer back. */
	private static void pickTime(OrderActivity form, Calendar when) {
		form.findViewById(R.id.vgTimeSelector).performClick();
		SelectTimeActivity picker = next(SelectTimeActivity.class);
		((DatePicker) picker.findViewById(R.id.datePicker)).updateDate(when.get(Calendar.YEAR), when.get(Calendar.MONTH), when.get(Calendar.DAY_OF_MONTH));
		TimePicker time = (TimePicker) picker.findViewById(R.id.timePicker);
		time.setCurrentHour(when.get(Calendar.HOUR_OF_DAY));
		time.setCurrentMinute(when.get(Calendar.MINUTE));
		picker.findViewById(R.id.btnOk).performClick();
		// Robolectric does not deliver results between activities, so the picker's result code and
		// intent are fed to the form here. Without this step the form's time label never changes.
		shadowOf(form).receiveResult(picker.getIntent(), shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
	}

	@Test
	public void tableIsBookedWithPeopleSeatTimeAndRemark() throws Exception {
		OrderActivity form = openForm();
		assertEquals("阳光花园商业街15号", ((TextView) form.findViewById(R.id.lblAddr)).getText().toString());
		// A single press; the stored order checked below carries 5 people.
		form.findViewById(R.id.btnSpinPlus).performClick();
		((ViewGroup) form.findViewById(R.id.chkgrpSeatTypes)).findViewWithTag("2").performClick();
		Calendar tomorrow = Calendar.getInstance();
		tomorrow.add(Calendar.DAY_OF_MONTH, 1);
		tomorrow.set(Calendar.HOUR_OF_DAY, 19);
		tomorrow.set(Calendar.MINUTE, 15);
		pickTime(form, tomorrow);
		// Label and stored time are compared at minute precision. For example, tomorrow at 19:15
		// gives the same string for both, whatever the seconds.
		String when = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(tomorrow.getTime());
		assertEquals(when, ((TextView) form.findViewById(R.id.lblServiceTime)).getText().toString());
		((EditText) form.findViewById(R.id.txtRemark)).setText("靠窗");
		form.findViewById(R.id.btnOrder).performClick();
		// The form finishes once the server answers, and the success animation is started.
		waitFor(form::isFinishing);
		assertTrue(started(XdcgActivity.class));
		JSONObject order = lastOrder();
		// 3 is the id of the restaurant in the first food row.
		assertEquals(3, order.getInt("FACTORY_ID"));
		assertEquals(5, order.getInt("MAN_COUNT"));
		assertEquals(2, order.getInt("SEAT_TYPE"));
		// the picker keeps the seconds of the form's time, which after 18:30 is now
		assertEquals(when, new SimpleDateFormat("yyyy-MM-dd HH:mm").format(order.getLong("SERVICE_TIME")));
		assertEquals("靠窗", order.getString("REMARK"));
	}

	@Test
	public void pastTimeAndNoPeopleAreRefusedOnTheForm() throws Exception {
		OrderActivity form = openForm();
		// The label as it was before the refused pick, to show that a past time leaves it
		// unchanged.
		String shown = ((TextView) form.findViewById(R.id.lblServiceTime)).getText().toString();
		Calendar yesterday = Calendar.getInstance();
		yesterday.add(Calendar.DAY_OF_MONTH, -1);
		pickTime(form, yesterday);
		assertEquals("不可早于当前时间", ShadowToast.getTextOfLatestToast());
		assertEquals(shown, ((TextView) form.findViewById(R.id.lblServiceTime)).getText().toString());

		// Orders stored by the stub before the attempt; an unchanged count shows that no request
		// went out.
		int before = NoticeArea.orders.size();
		((EditText) form.findViewById(R.id.txtManCount)).setText("");
		form.findViewById(R.id.btnOrder).performClick();
		assertEquals("无效人数", ShadowToast.getTextOfLatestToast());
		assertEquals(before, NoticeArea.orders.size());
	}
}
