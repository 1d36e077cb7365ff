/*
 * Checks the Q&A list with no network: each tab shows the questions from the last online visit.
 * The online pass loads both tabs, so the stored rows for all questions and for the resident's own
 * are in place before the network is cut. That screen is then taken through pause, stop and
 * destroy, and a second screen is built with no active network. A long press on the all-questions
 * tab must bring up no delete dialog.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.ask.activity.ListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;
import java.util.Collections;

public class AskRulesTest extends ResidentTestCase {

	/** Offline, each tab shows the questions kept from the last visit; a long press on the tab of all questions offers no deletion. */
	@Test
	public void offlineTabsShowKeptQuestions() throws Exception {
		// Both questions are put on the stub server before login.
		ask(3, "物业电话是多少？", 0, null);
		ask(1, "垃圾几点收？", 0, null);
		login("13800000001", "123456");
		ActivityController<ListActivity> online = Robolectric.buildActivity(ListActivity.class, new Intent()).setup();
		PageListView rows = online.get().findViewById(R.id.pageListView);
		waitFor(() -> contents(rows).size() == 2);
		ChatroomDeleteTest.longPress(rows, 0);
		// A long press on the all-questions tab shows no dialog at all.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		online.get().findViewById(R.id.btn_hyss).performClick();
		waitFor(() -> contents(rows).size() == 1 && !online.get().findViewById(R.id.ird_top_loading).isShown());
		// The online screen is ended fully before the offline one is built, so only one list
		// screen is alive.
		online.pause().stop().destroy();

		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ListActivity offline = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		PageListView kept = offline.findViewById(R.id.pageListView);
		waitFor(() -> contents(kept).size() == 2);
		// Offline rows keep the same order as online, newest first.
		assertEquals(Arrays.asList("垃圾几点收？", "物业电话是多少？"), contents(kept));
		offline.findViewById(R.id.btn_hyss).performClick();
		waitFor(() -> contents(kept).size() == 1);
		assertEquals(Collections.singletonList("垃圾几点收？"), contents(kept));
	}
}
