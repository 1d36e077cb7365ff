/*
 * Checks the main screen's notice panel against the stub server's seed after a resident logs in.
 * It first checks the notice list, the per-list count labels, the welcome total and the fee
 * badges. It then runs TimingService once and checks that the session's notice lists are the same
 * objects as before. Last, it cuts the network and opens a second main screen to check that the
 * lists are filled again without the server. openMain, count and text are static so that
 * ParkingTest, SyncContactsTest and SyncDataTest reuse them.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.notice.Notice;
import com.drasavo.mobile.app.service.TimingService;
import com.drasavo.mobile.common.TargetSdkContextShadow;
import com.drasavo.mobile.widget.Panel;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import java.util.List;

import stubserver.StubServer;

/** The main screen's notice panel, filled from getNotice, polled by TimingService, and shown from the cache offline. */
@Config(shadows = TargetSdkContextShadow.class)
public class NoticePanelTest extends AppTestCase {

	/**
	 * Opens the home frame as the login screen does, then its first tab, the main screen, from the tab's own intent
	 * (Robolectric's TabHost keeps the tabs' intents but starts no tab activity).
	 */
	static MainActivity openMain() {
		// setup() takes the frame through create, start and resume. The frame is only needed here
		// to read its first tab's intent.
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// Tag "0" is the first tab. Building MainActivity from this exact intent gives it the same
		// extras the frame put on the tab.
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("0")).getContentAsIntent();
		return Robolectric.buildActivity(MainActivity.class, tab).setup().get();
	}

	/**
	 * getAdapter() is null until the list has been filled, so callers wait for an adapter before
	 * counting.
	 */
	static int count(MainActivity main, int listId) {
		return ((ListView) main.findViewById(listId)).getAdapter().getCount();
	}

	static String text(MainActivity main, int id) {
		return ((TextView) main.findViewById(id)).getText().toString();
	}

	@Test
	public void noticesFilledPolledAndCached() throws Exception {
		App app = login("13800000001", "123456");
		MainActivity main = openMain();
		// The adapter is set only once the notice reply has arrived, so counting before this wait
		// would throw NullPointerException.
		waitFor(() -> ((ListView) main.findViewById(R.id.notice_listView)).getAdapter() != null);

		// the management notices of community 1, newest first, and the panel opened
		assertEquals(2, count(main, R.id.notice_listView));
		assertEquals("您有2条公告", text(main, R.id.msg_title));
		assertEquals("小区停水通知", ((Notice) app.sessionRecord.getSystemNotices().get(0)).title);
		assertTrue(((Panel) main.findViewById(R.id.topPanel)).isOpen());
		// each label counts its list, and the welcome text the whole
		int friends = count(main, R.id.friend_listView), fees = count(main, R.id.fee_listView), books = count(main, R.id.book_listView);
		// Requiring every list to be non-empty keeps the label checks below from passing on empty
		// lists and empty labels.
		assertTrue(friends > 0 && fees > 0 && books > 0);
		assertEquals(String.valueOf(friends), text(main, R.id.friend_msg_count));
		assertEquals(String.valueOf(fees), text(main, R.id.fee_msg_count));
		assertEquals(String.valueOf(books), text(main, R.id.book_msg_count));
		// the committee's open votes not yet voted in, on the topic label
		int topics = main.findViewById(R.id.label_topic).getVisibility() == View.VISIBLE ? Integer.parseInt(text(main, R.id.topic_msg_count)) : 0;
		assertEquals(app.sessionRecord.getExtraCount().intValue(), topics);
		// The total is the two notices plus the three lists plus the topics. For example, 3
		// friends, 1 fee, 2 books and 0 topics must read "您有8条信息".
		assertTrue(text(main, R.id.lblWelcomeMsg).contains("您有" + (2 + friends + fees + books + topics) + "条信息"));
		// the fee badges count the unread bills of the unit, by kind
		int[] unread = new int[4];
		// The expected badges are recounted from the seed: only unit 11's bills with readFlag 0,
		// indexed by their type. A type outside 0 to 3 would throw ArrayIndexOutOfBoundsException.
		for (Object o : StubServer.list(server.seedArray("bills"))) {
			JSONObject b = (JSONObject) o;
			if (b.getInt("unitId") == 11 && b.getInt("readFlag") == 0) unread[b.getInt("type")]++;
		}
		// The badge order follows the bill type, so unread[i] belongs to badges[i].
		int[] badges = { R.id.sf_count, R.id.df_count, R.id.mqf_count, R.id.wyf_count };
		for (int i = 0; i < 4; i++) {
			TextView badge = (TextView) main.findViewById(badges[i]);
			// A kind with no unread bills hides its badge rather than showing "0".
			assertEquals(unread[i] == 0 ? View.GONE : View.VISIBLE, badge.getVisibility());
			if (unread[i] > 0) assertEquals(String.valueOf(unread[i]), badge.getText().toString());
		}

		// TimingService (started by onResume) polls: the app sends its section versions, nothing changed, so no list is replaced
		List bulletins = app.sessionRecord.getSystemNotices(), orders = app.sessionRecord.getPendingNotices();
		// started() picks the intent the app itself sent, so the service runs with the app's own
		// extras. startCommand runs one poll.
		Robolectric.buildService(TimingService.class, SyncDataTest.started(app, "TimingService")).create().startCommand(0, 1);
		// The free-stall text in the header comes from the poll's reply, so its arrival marks the
		// poll as finished.
		waitFor(() -> text(main, R.id.lblHeaderTitle).contains("剩余车位"));
		// assertSame rather than assertEquals, so a refetch that returned equal contents would
		// still fail.
		assertSame(bulletins, app.sessionRecord.getSystemNotices());
		assertSame(orders, app.sessionRecord.getPendingNotices());

		// offline, a new main screen shows the stored notices
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the app treats itself as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		MainActivity offline = openMain();
		// The book list stands for the offline fill being done. Its count must then equal the
		// count seen online.
		waitFor(() -> ((ListView) offline.findViewById(R.id.book_listView)).getAdapter() != null);
		assertEquals(2, count(offline, R.id.notice_listView));
		assertEquals(books, count(offline, R.id.book_listView));
	}
}
