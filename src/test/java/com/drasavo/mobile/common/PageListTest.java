/*
 * Tests the paged list on the comment list of one provider and spec, which has twelve comments.
 * The first page of ten loads on open. Tapping "more" loads page 2, and a second tap during that
 * load must not start another request. Page 2 holds the last two entries, so "more" is hidden and
 * further taps change nothing. items counts only the wrapped adapter's entries, leaving the list's
 * header and footer rows out.
 */
package com.drasavo.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.HeaderViewListAdapter;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.common.comment.CommentInfo;
import com.drasavo.mobile.common.comment.activity.ListActivity;
import com.drasavo.mobile.common.view.PageListView;

import org.junit.Test;
import org.robolectric.Robolectric;

public class PageListTest extends AppTestCase {
	@Test
	public void loadsFirstPageThenNextOnMoreAndStopsAtLast() throws Exception {
		login("13800000001", "123456");
		Intent intent = new Intent().putExtra("factoryId", 1).putExtra("specId", 52);
		ListActivity activity = Robolectric.buildActivity(ListActivity.class, intent).setup().get();
		PageListView list = (PageListView) activity.findViewById(R.id.comment_listView);
		// Page 1 loaded and loading false together mean the first reply has been applied to the
		// adapter.
		waitFor(() -> list.getCurrentPage() == 1 && !list.loading);
		View more = list.findViewById(R.id.page_list_more);
		assertEquals(10, items(list));
		assertEquals("郭峰", ((CommentInfo) list.getItemAtPosition(0)).getCommenter());
		assertEquals(View.VISIBLE, more.getVisibility());

		// A second tap while page 2 loads asks for nothing more.
		more.performClick();
		more.performClick();
		waitFor(() -> list.getCurrentPage() == 2 && !list.loading);
		// 12 is 10 plus 2, so page 2 held the last two entries and is the final page.
		assertEquals(12, items(list));
		assertEquals("刘洋", ((CommentInfo) list.getItemAtPosition(11)).getCommenter());
		// The footer hides once a page comes back with fewer entries than there are in a full
		// page.
		assertEquals(View.GONE, more.getVisibility());

		// At the last page "more" asks for nothing.
		more.performClick();
		assertFalse(list.loading);
		assertEquals(2, list.getCurrentPage());
	}

	private static int items(PageListView list) {
		// Counts the wrapped adapter, leaving out rows the list view adds for its header and
		// footer.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}
}
