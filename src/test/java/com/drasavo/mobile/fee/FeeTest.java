/*
 * Drives the property fee screen, opened from the menu, for two residents. The bill list is paged
 * ten rows at a time and switched between bill kinds by four buttons. The title shows the current
 * unit and opens a unit picker only when the resident has more than one. rows, row and price read
 * the list through its adapter; rows subtracts one because the adapter also counts the paging
 * footer.
 */
package com.drasavo.mobile.fee;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.fee.activity.ListActivity;
import com.drasavo.mobile.security.SecurityTestCase;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

public class FeeTest extends SecurityTestCase {

	@Test
	public void billsOfEachKindPagedForTheOnlyUnit() throws Exception {
		ListActivity fees = openFromMenu("13800000001", "物业缴费", ListActivity.class);
		PageListView list = (PageListView) fees.findViewById(R.id.fee_listView);
		TextView title = (TextView) fees.findViewById(R.id.lblTitle);
		// water bills of unit A-1-101, newest first, ten a page
		// the first page may come twice (before and after the unit list arrives): wait for its rows
		waitFor(() -> list.getCurrentPage() == 1 && "A-1-101".equals(title.getText().toString()) && rows(list) > 0);
		// A full page of ten; the next page adds one more, so this unit has eleven water bills.
		assertEquals(10, rows(list));
		assertEquals("费用为56.8元", price(list, 0));
		// The footer's more view asks for page 2, which is appended below page 1.
		list.findViewById(R.id.page_list_more).performClick();
		waitFor(() -> list.getCurrentPage() == 2 && !list.loading);
		assertEquals(11, rows(list));
		assertEquals("费用为30.0元", price(list, 10));

		fees.findViewById(R.id.dfBtn).performClick();
		// Each kind button reloads the list from page 1.
		waitFor(() -> list.getCurrentPage() == 1 && rows(list) == 2);
		assertEquals("费用为128.4元", price(list, 0));
		assertEquals("费用为98.2元", price(list, 1));
		fees.findViewById(R.id.mqBtn).performClick();
		// A kind without bills shows a toast and an empty list, not the previous rows.
		waitFor(() -> "暂无缴费记录".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(0, rows(list));
		fees.findViewById(R.id.wyBtn).performClick();
		waitFor(() -> list.getCurrentPage() == 1 && rows(list) == 1);
		assertEquals("费用为320.0元", price(list, 0));

		// one unit: the title opens no picker
		title.performClick();
		assertNull(shadowOf(App.getInstance()).getLatestPopupWindow());
	}

	@Test
	public void anotherUnitPickedAndItsBillMarkedRead() throws Exception {
		ListActivity fees = openFromMenu("13800000003", "物业缴费", ListActivity.class);
		PageListView list = (PageListView) fees.findViewById(R.id.fee_listView);
		TextView title = (TextView) fees.findViewById(R.id.lblTitle);
		waitFor(() -> list.getCurrentPage() == 1 && "A-1-301".equals(title.getText().toString()));
		assertEquals("费用为27.3元", price(list, 0));
		// GONE means the bill is already read.
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.readFlag).getVisibility());

		// The picker may not open before the unit list has arrived, so the title is clicked again
		// until a showing popup appears.
		waitFor(() -> {
			title.performClick();
			PopupWindow p = shadowOf(App.getInstance()).getLatestPopupWindow();
			return p != null && p.isShowing();
		});
		ListView units = (ListView) shadowOf(App.getInstance()).getLatestPopupWindow().getContentView().findViewById(R.id.type_listview);
		assertEquals(2, units.getAdapter().getCount());
		// Picks the second unit, position 1 with id 1. The title changes at once; that unit's
		// bills arrive afterwards.
		units.performItemClick(units.getAdapter().getView(1, null, units), 1, 1);
		assertEquals("A-1-302", title.getText().toString());
		waitFor(() -> !list.loading && rows(list) == 1 && "费用为19.6元".equals(price(list, 0)));

		View unread = row(list, 0).findViewById(R.id.readFlag);
		// VISIBLE marks the unread bill, which the tap then marks read.
		assertEquals(View.VISIBLE, unread.getVisibility());
		tap(unread);
		waitFor(() -> "已标记为已读".equals(ShadowToast.getTextOfLatestToast()));
		// The stub's bill 622 is updated, and the row, rebuilt from the adapter, no longer shows
		// the flag.
		assertEquals(1, server.world.find("bills", "id", 622).getInt("readFlag"));
		assertEquals(View.GONE, row(list, 0).findViewById(R.id.readFlag).getVisibility());
	}

	private static int rows(PageListView list) {
		// Subtracts the footer row, so an empty list gives 0.
		return list.getAdapter().getCount() - 1;
	}

	private static View row(PageListView list, int i) {
		// Builds the row afresh with no view to reuse, so it reflects the adapter's current data.
		return list.getAdapter().getView(i, null, list);
	}

	private static String price(PageListView list, int i) {
		return ((TextView) row(list, i).findViewById(R.id.fee_price)).getText().toString();
	}
}
