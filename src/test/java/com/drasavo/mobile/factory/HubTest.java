/*
 * Tests the service hub's three tabs, each a paged list of the community's providers. The first
 * tab pages from ten entries to eleven. The food tab shows cuisine and spend per person. The
 * repair tab switches repair type with a button, which changes both the title and the list. With
 * the network switched off, a new hub fills its first tab from the first page stored earlier and
 * marks it as page -1.
 */
package com.drasavo.mobile.factory;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.jzfw.factory.activity.FragmentTabs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The service hub's three tabs, each a paged list of the community's providers, the repair tab by type; cached offline. */
public class HubTest extends ServiceTestCase {
	/**
	 * Reads a label's text inside a row built by row().
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void tabsListProvidersByPageAndTypeAndShowTheCacheOffline() throws Exception {
		FragmentTabs hub = openHub();
		// The first tab is shown on open, so its list is awaited without tapping its button.
		PageListView jz = loaded(hub, R.id.jzfw_pageListView);
		assertEquals(10, items(jz));
		assertEquals("阳光家政", text(row(jz, 0), R.id.lblName));
		assertEquals(View.GONE, row(jz, 8).findViewById(R.id.btnOrder).getVisibility()); // 康乐养老护理 takes no bookings
		jz.findViewById(R.id.page_list_more).performClick();
		waitFor(() -> jz.getCurrentPage() == 2 && !jz.loading);
		// The second page adds one provider to the first page's ten.
		assertEquals(11, items(jz));
		assertEquals("宝贝育儿嫂", text(row(jz, 10), R.id.lblName));

		hub.findViewById(R.id.btnFood).performClick();
		PageListView food = loaded(hub, R.id.food_pageListView);
		assertEquals(2, items(food));
		View first = row(food, 0);
		assertEquals("川味小馆", text(first, R.id.lblName));
		assertEquals("[川菜]", text(first, R.id.lblFoodType));
		assertEquals("人均60元", text(first, R.id.lblConsume));

		hub.findViewById(R.id.btnWx).performClick();
		PageListView wx = loaded(hub, R.id.wx_pageListView);
		assertEquals("家电维修", ((TextView) hub.findViewById(R.id.lblTitle)).getText().toString());
		assertEquals(2, items(wx));
		assertEquals("家电医生", text(row(wx, 0), R.id.lblName));
		// The type button reloads the same list, so the wait is for a page holding one entry, not
		// merely for loading to end.
		hub.findViewById(R.id.dnwxBtn).performClick();
		waitFor(() -> wx.getCurrentPage() == 1 && !wx.loading && items(wx) == 1);
		assertEquals("电脑维修", ((TextView) hub.findViewById(R.id.lblTitle)).getText().toString());
		View repair = row(wx, 0);
		assertEquals("快修师傅", text(repair, R.id.lblName));
		assertEquals("58%", text(repair, R.id.ratingStr_good)); // 7 of its 12 seeded comments are good

		// offline, a new hub shows the providers stored from the first page
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// A null active network makes the next hub take its offline path.
		shadowOf(cm).setActiveNetworkInfo(null);
		FragmentTabs offline = Robolectric.buildActivity(FragmentTabs.class).setup().get();
		PageListView cached = (PageListView) offline.findViewById(R.id.jzfw_pageListView);
		// Page -1 marks a list filled from storage; it still holds the ten entries of the first
		// page fetched online.
		waitFor(() -> cached.getCurrentPage() == -1 && items(cached) == 10 && !cached.loading);
		assertEquals("阳光家政", text(row(cached, 0), R.id.lblName));
	}
}
