/*
 * Checks that repeating a notice search does not store the found notice twice, and that kept
 * notices show offline. It searches twice online, destroys that screen, drops the active network
 * and opens a new search screen, whose list must hold the notice exactly once.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.search.activity.ListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Collections;
import java.util.List;

public class SearchRulesTest extends ResidentTestCase {

	/** Found notices are kept once however often they are found, and shown offline. */
	@Test
	public void foundNoticesKeptOnceAndShownOffline() throws Exception {
		notice(1, 2, "冬季羽毛球赛报名", "报名截止到月底");
		login("13800000001", "123456");
		ActivityController<ListActivity> online = Robolectric.buildActivity(ListActivity.class, new Intent()).setup();
		ListActivity list = online.get();
		PageListView rows = list.findViewById(R.id.pageListView);
		((EditText) list.findViewById(R.id.ask_key_word)).setText("羽毛球赛");
		// The same search runs twice, each time waiting until the loading bar hides.
		for (int i = 0; i < 2; i++) {
			list.findViewById(R.id.ask_search).performClick();
			waitFor(() -> !list.findViewById(R.id.ird_top_loading).isShown());
			assertEquals(Collections.singletonList("冬季羽毛球赛报名"), SearchListTest.names(rows));
		}
		online.pause().stop().destroy();

		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		ListActivity offline = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		PageListView kept = offline.findViewById(R.id.pageListView);
		waitFor(() -> !SearchListTest.names(kept).isEmpty());
		List<String> names = SearchListTest.names(kept);
		// A count of one shows that the second search did not add another copy to what the phone
		// keeps.
		assertEquals(1, Collections.frequency(names, "冬季羽毛球赛报名"));
	}
}
