/*
 * Opens the organisation list screen and checks following and unfollowing an organisation.
 * openOrgs is shared with the other organisation tests: it builds the screen, waits for the first
 * page and can switch to the others tab. The test follows the club from the others tab, checks
 * that NeighborArea.follows records it, then unfollows it from the followed tab. Each tab switch
 * is a button click followed by a wait for the expected row count.
 */
package com.drasavo.mobile.org;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.neighbor.NeighborTestCase;
import com.drasavo.mobile.org.activity.ListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubserver.NeighborArea;

public class OrgListTest extends NeighborTestCase {

	/** The organisations screen as the main screen's button btnMainMenuWg opens it, its first page loaded. */
	static ListActivity openOrgs(int others) throws Exception {
		ListActivity screen = Robolectric.buildActivity(ListActivity.class).setup().get();
		PageListView list = screen.findViewById(R.id.pageListView);
		// Waiting for the loading flag as well as the page number keeps a tab click from arriving
		// while the first page is still loading.
		waitFor(() -> list.getCurrentPage() == 1 && !list.loading);
		if (others > 0) {
			screen.findViewById(R.id.btnQtjg).performClick();
			// The wait is for others + 1 rows, so 2 waits for 3 rows; 0 skips the tab switch and
			// leaves the followed tab showing.
			waitFor(() -> items(list) == others + 1);
		}
		return screen;
	}

	/** Followed and other organisations, the customer-service entry first; following one and unfollowing it. */
	@Test
	public void followAndUnfollow() throws Exception {
		login("13800000001", "123456");
		ListActivity screen = openOrgs(0);
		PageListView list = screen.findViewById(R.id.pageListView);
		assertEquals(1, items(list));
		assertEquals("客服", text(row(list, 0), R.id.name));

		// the others: follow the badminton club
		screen.findViewById(R.id.btnQtjg).performClick();
		waitFor(() -> items(list) == 3);
		assertEquals("阳光花园羽毛球协会", text(row(list, 2), R.id.name));
		tap(row(list, 2).findViewById(R.id.favorite_img));
		waitFor(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
		// NeighborArea.follows entry 1 is expected to hold organisation 2, the club, once the
		// success toast shows.
		assertTrue(NeighborArea.follows.get(1).contains(2));

		// followed: it is there; unfollowing takes it off the list
		screen.findViewById(R.id.btnWdgz).performClick();
		waitFor(() -> items(list) == 2);
		assertEquals("阳光花园羽毛球协会", text(row(list, 1), R.id.name));
		tap(row(list, 1).findViewById(R.id.favorite_img));
		// Unfollowing from the followed tab removes the row right away: two rows become one.
		waitFor(() -> items(list) == 1);
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(false, NeighborArea.follows.get(1).contains(2));
	}
}
