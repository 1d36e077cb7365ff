/*
 * Books visits through the hub's provider lists. A housekeeping row's own order button opens a
 * form whose checked items, joined in list order, become the order's content. A repair form is
 * refused locally while empty, and then by the stub server while the provider takes no bookings.
 * The second test changes the provider record in the server's data and puts it back in a finally
 * block, so later tests find it bookable.
 */
package com.drasavo.mobile.factory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.anim.XdcgActivity;
import com.drasavo.mobile.anim.XdsbActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.jzfw.factory.activity.FragmentTabs;
import com.drasavo.mobile.jzfw.order.activity.OrderActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.NoticeArea;

/** Booking a housekeeping or repair visit from a provider's row, with the order-placed or order-failed animation. */
public class VisitBookingTest extends ServiceTestCase {
	/**
	 * Checkbox i of the form's item list, counted in the order the container holds them.
	 */
	private static CheckBox item(Activity form, int i) {
		return (CheckBox) ((LinearLayout) form.findViewById(R.id.checkboxContainer)).getChildAt(i);
	}

	@Test
	public void housekeepingVisitIsBookedWithItemsAndRemark() throws Exception {
		FragmentTabs hub = openHub();
		PageListView jz = loaded(hub, R.id.jzfw_pageListView);
		tap(row(jz, 0).findViewById(R.id.btnOrder));
		OrderActivity form = next(OrderActivity.class);
		// Items 0 and 2 are checked, so CONTENT joins their two labels with a comma and leaves out
		// item 1.
		item(form, 0).setChecked(true);
		item(form, 2).setChecked(true);
		((EditText) form.findViewById(R.id.txtRemark)).setText("周六上午");
		form.findViewById(R.id.btnOrder).performClick();
		waitFor(form::isFinishing);
		assertTrue(started(XdcgActivity.class));
		JSONObject order = lastOrder();
		assertEquals(1, order.getInt("OCCUPIER_ID"));
		assertEquals(2, order.getInt("FACTORY_ID"));
		assertEquals("阳光家政", order.getString("FACNAME"));
		assertEquals("日常保洁,擦玻璃", order.getString("CONTENT"));
		assertEquals("周六上午", order.getString("REMARK"));
		// A newly placed order is stored with STATUS 0.
		assertEquals(0, order.getInt("STATUS"));
	}

	/** A repair row's button opens its own type's form; an empty form is refused here, a refusal of the server shows the failed animation. */
	@Test
	public void emptyRepairFormIsRefusedAndAServerRefusalFails() throws Exception {
		FragmentTabs hub = openHub();
		hub.findViewById(R.id.btnWx).performClick();
		PageListView wx = loaded(hub, R.id.wx_pageListView);
		// Switches the repair list to one type and waits for its first page with exactly one
		// provider; items counts rows without the footer.
		hub.findViewById(R.id.dnwxBtn).performClick();
		waitFor(() -> wx.getCurrentPage() == 1 && !wx.loading && items(wx) == 1);
		tap(row(wx, 0).findViewById(R.id.btnOrder));
		// Named in full because another OrderActivity is imported.
		com.drasavo.mobile.dnwx.order.activity.OrderActivity form = next(com.drasavo.mobile.dnwx.order.activity.OrderActivity.class);
		int before = NoticeArea.orders.size();

		form.findViewById(R.id.btnOrder).performClick();
		assertEquals("请选择您预约的项目或者填写其他！", ShadowToast.getTextOfLatestToast());
		assertEquals(before, NoticeArea.orders.size());

		// the provider stops taking bookings after the list was shown
		JSONObject provider = server.world.find("providers", "id", 1);
		provider.put("isBookable", 0);
		try {
			((EditText) form.findViewById(R.id.txtOtherDevice)).setText("平板电脑");
			form.findViewById(R.id.btnOrder).performClick();
			// The failed animation starts, and the form stays open with its text.
			waitFor(() -> started(XdsbActivity.class));
		} finally {
			// Restored even when the wait fails, so other tests see a bookable provider.
			provider.put("isBookable", 1);
		}
		assertEquals("该商家暂不接受预约", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		assertEquals(before, NoticeArea.orders.size());

		// the form stays filled in and is sent again once the provider takes bookings
		form.findViewById(R.id.btnOrder).performClick();
		waitFor(form::isFinishing);
		// The other-device text is sent as the content with a fixed suffix added.
		assertEquals("平板电脑 坏了", lastOrder().getString("CONTENT"));
		assertEquals("电脑维修", lastOrder().getString("TYPE_NAME"));
	}
}
