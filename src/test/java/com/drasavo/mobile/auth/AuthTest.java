/*
 * Drives the visitor-authorisation form, its log and its detail screen through Robolectric. Each
 * effect is checked against the stub server's stored authorisations, the latest toast and the
 * faked SMS manager. Each test opens the form from the menu as a logged-in account and counts
 * SecurityArea.auths first, then compares against that count, so rows left by earlier tests do not
 * matter. The save helper fills the log by calling the submit loader directly. day builds the
 * yyyy-MM-dd strings that the form, the log rows and the detail screen are compared with.
 */
package com.drasavo.mobile.auth;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.TextView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.auth.VisitorAuthorization;
import com.drasavo.mobile.auth.activity.AuthActivity;
import com.drasavo.mobile.auth.activity.AuthDetailActivity;
import com.drasavo.mobile.auth.activity.AuthLogActivity;
import com.drasavo.mobile.auth.request.AuthSubmitLoader;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.security.SecurityTestCase;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import stubserver.SecurityArea;

public class AuthTest extends SecurityTestCase {
	/**
	 * Milliseconds in a day, 24 × 60 × 60 × 1000 = 86,400,000, held as a long so that day's
	 * fromToday * DAY is computed in long arithmetic.
	 */
	private static final long DAY = 24L * 60 * 60 * 1000;

	@Test
	public void savedAuthorisationIsTextedToTheVisitor() throws Exception {
		AuthActivity auth = openFromMenu("13800000001", "访客授权", AuthActivity.class);
		// Index of the first row this test adds; the new rows are read at before and before + 1.
		int before = SecurityArea.auths.size();
		((EditText) auth.findViewById(R.id.auth_name)).setText("李雷");
		((EditText) auth.findViewById(R.id.auth_phone)).setText("13912345678");
		((EditText) auth.findViewById(R.id.auth_plateNumber)).setText("京A12345");
		((CheckBox) auth.findViewById(R.id.b_auth_tomorrow)).setChecked(true);
		auth.findViewById(R.id.auth_btn_save).performClick();
		// The save answers asynchronously, so the test waits for the success toast before reading
		// the stub server.
		waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));

		assertEquals(before + 1, SecurityArea.auths.size());
		JSONObject saved = SecurityArea.auths.get(before);
		assertEquals("李雷", saved.getString("visitorName"));
		assertEquals("京A12345", saved.getString("plateNumber"));
		// Ticking the tomorrow box must put the stored start on the calendar day after today, so
		// both sides are formatted to a date and compared as strings.
		String tomorrow = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + DAY));
		assertEquals(tomorrow, new SimpleDateFormat("yyyy-MM-dd").format(new Date(saved.getLong("dateBegin"))));
		ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
		assertEquals("13912345678", sms.getDestinationAddress());
		assertTrue(sms.getText(), sms.getText().endsWith("进出小区。"));
		// A successful save starts the log screen and clears the form, so the second save below
		// starts from empty fields.
		assertEquals(AuthLogActivity.class.getName(), shadowOf(auth).getNextStartedActivity().getComponent().getClassName());
		assertEquals("", ((EditText) auth.findViewById(R.id.auth_name)).getText().toString());

		// a number of the newer ranges, such as 199, is a valid mobile number too
		((EditText) auth.findViewById(R.id.auth_name)).setText("韩梅梅");
		((EditText) auth.findViewById(R.id.auth_phone)).setText("19912345678");
		((CheckBox) auth.findViewById(R.id.b_auth_tomorrow)).setChecked(true);
		auth.findViewById(R.id.auth_btn_save).performClick();
		// The latest toast would still show the first save's text, so this wait counts stored rows
		// instead.
		waitFor(() -> SecurityArea.auths.size() == before + 2);
		assertEquals("19912345678", SecurityArea.auths.get(before + 1).getString("visitorTel"));
	}

	@Test
	public void badMobileNoNameOrEndBeforeStartIsRefused() throws Exception {
		AuthActivity auth = openFromMenu("13800000001", "访客授权", AuthActivity.class);
		int before = SecurityArea.auths.size();
		((EditText) auth.findViewById(R.id.auth_name)).setText("韩梅梅");
		((EditText) auth.findViewById(R.id.auth_phone)).setText("1391234567");
		auth.findViewById(R.id.auth_btn_save).performClick();
		// The toast is read without waiting, so the ten-digit number is refused on the screen
		// before any request is made.
		assertEquals("请填写正确的访客手机号码", ShadowToast.getTextOfLatestToast());

		((EditText) auth.findViewById(R.id.auth_name)).setText("");
		((EditText) auth.findViewById(R.id.auth_phone)).setText("13912345678");
		auth.findViewById(R.id.auth_btn_save).performClick();
		assertEquals("请填写访客姓名", ShadowToast.getTextOfLatestToast());
		// An already-true condition; the count below then shows that neither refused form reached
		// the server.
		waitFor(() -> true);
		assertEquals(before, SecurityArea.auths.size());

		// no day ticked and a start picked after the end (today): the server refuses, and the screen shows why
		((EditText) auth.findViewById(R.id.auth_name)).setText("韩梅梅");
		auth.findViewById(R.id.auth_stime).performClick();
		// Tapping the start field opens a date picker; setting it two days ahead and pressing OK
		// must write day(2) into the field.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar later = Calendar.getInstance();
		later.add(Calendar.DAY_OF_MONTH, 2);
		picker.updateDate(later.get(Calendar.YEAR), later.get(Calendar.MONTH), later.get(Calendar.DAY_OF_MONTH));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> day(2).equals(((TextView) auth.findViewById(R.id.auth_stime)).getText().toString()));
		auth.findViewById(R.id.auth_btn_save).performClick();
		// Unlike the two checks above, this refusal comes back only after a request, so its toast
		// has to be waited for; the count then shows nothing was stored.
		waitFor(() -> "结束日期不能早于开始日期".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(before, SecurityArea.auths.size());
	}

	@Test
	public void logShowsPassedExpiredAndDaysLeftPagedAndCachedAndOpensTheDetail() throws Exception {
		AuthActivity auth = openFromMenu("13800000003", "访客授权", AuthActivity.class);
		// Eleven authorisations in saving order: one wholly in the past, one from day 3 to day 5,
		// and nine from today to day 2.
		save("过期的", "2024-05-01", "2024-05-03");
		save("以后的", day(3), day(5));
		for (int i = 0; i < 9; i++) save("访客" + i, day(0), day(2));
		auth.findViewById(R.id.btnHistory).performClick();
		AuthLogActivity log = Robolectric.buildActivity(AuthLogActivity.class, shadowOf(auth).getNextStartedActivity()).setup().get();
		PageListView list = (PageListView) log.findViewById(R.id.auth_pageListView);
		// With newest first, page one holds ten authorisations and the adapter reports one entry
		// more; the expired one, saved first, falls to page two.
		waitFor(() -> list.getCurrentPage() == 1 && list.getAdapter().getCount() == 10 + 1);
		// newest first: nine current ones (three days left, today included), then the one that starts later
		assertArrayEquals(new String[] { "访客8", "授权时间为3天", "状态:已通过" }, row(list, 0));
		// Traced positions: rows 0 to 8 are the nine current ones, last saved first, and row 9 is
		// the one from day 3; day(3) to day(5) counts both ends, 3 days, as day(0) to day(2) does,
		// yet it is not passed.
		assertArrayEquals(new String[] { "以后的", "授权时间为3天", "状态:未通过" }, row(list, 9));
		list.findViewById(R.id.page_list_more).performClick();
		// Waiting also for loading to end makes sure page two's rows are in the adapter before row
		// 10 is read.
		waitFor(() -> list.getCurrentPage() == 2 && !list.loading);
		// The past range shows as expired in place of a day count, while its status still reads
		// passed.
		assertArrayEquals(new String[] { "过期的", "授权已过期", "状态:已通过" }, row(list, 10));

		// a row opens its detail
		View first = list.getAdapter().getView(0, null, list);
		tap(first);
		// The tap starts the detail screen, which is built from that intent so it loads the
		// authorisation of row 0.
		AuthDetailActivity detail = Robolectric.buildActivity(AuthDetailActivity.class, shadowOf(log).getNextStartedActivity()).setup().get();
		TextView name = (TextView) detail.findViewById(R.id.auth_name);
		waitFor(() -> "访客8".equals(name.getText().toString()));
		// save builds the plate from a fixed prefix and the name's last character, so the visitor
		// whose name ends in 8 gets 沪B00008.
		assertEquals("沪B00008", ((TextView) detail.findViewById(R.id.auth_plateNumber)).getText().toString());
		assertEquals(day(0), ((TextView) detail.findViewById(R.id.auth_stime)).getText().toString());
		assertEquals(day(2), ((TextView) detail.findViewById(R.id.auth_etime)).getText().toString());
		assertEquals("已通过", ((TextView) detail.findViewById(R.id.auth_status)).getText().toString());

		// offline, the log shows the stored rows
		ConnectivityManager cm = (ConnectivityManager) log.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, a log opened afresh cannot reach the server; it must show the
		// eleven rows kept from the online load, plus the extra entry, and offer refresh.
		shadowOf(cm).setActiveNetworkInfo(null);
		AuthLogActivity offline = Robolectric.buildActivity(AuthLogActivity.class).setup().get();
		PageListView cached = (PageListView) offline.findViewById(R.id.auth_pageListView);
		waitFor(() -> cached.getAdapter().getCount() == 10 + 1);
		assertEquals(View.VISIBLE, offline.findViewById(R.id.btnRefresh).getVisibility());
	}

	/** Saves an authorisation for a date range as the form's save does. */
	private static void save(String name, String begin, String end) throws Exception {
		// A one-element array, because the anonymous callback can only capture effectively final
		// locals; set when the submit reports a result.
		final boolean[] done = { false };
		VisitorAuthorization a = new VisitorAuthorization(App.getInstance());
		a.setVisitorName(name);
		a.setVisitorTel("13912345678");
		a.setPlateNumber("沪B0000" + name.charAt(name.length() - 1));
		// An empty day count, with the range given only by the begin and end strings.
		a.setAddDays("");
		a.setDateBegin(begin);
		a.setDateEnd(end);
		new AuthSubmitLoader(new HttpCallback() {
			@Override
			public void onResult(String tag, Object result) {
				done[0] = true;
			}

			@Override
			public void onError(String tag, String message) {
				// A server error becomes an AssertionError thrown inside the callback, and done
				// stays false.
				throw new AssertionError(message);
			}
		}, a).submit();
		// Each save blocks until its result, so the log's newest-first order follows the order of
		// the calls.
		waitFor(() -> done[0]);
	}

	private static String day(int fromToday) {
		// Today moved by whole days of 86,400,000 ms and formatted yyyy-MM-dd: day(0) is today and
		// day(2) two days on, the format the form and detail fields show.
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + fromToday * DAY));
	}

	/** Name, days and status that a row of the log shows. */
	private static String[] row(PageListView list, int i) {
		// A fresh row view is built from the adapter at position i, so no scrolling is needed and
		// every adapter entry is counted from zero.
		View v = list.getAdapter().getView(i, null, list);
		return new String[] { ((TextView) v.findViewById(R.id.lblName)).getText().toString(),
				((TextView) v.findViewById(R.id.lblCount)).getText().toString(), ((TextView) v.findViewById(R.id.lblStatus)).getText().toString() };
	}
}
