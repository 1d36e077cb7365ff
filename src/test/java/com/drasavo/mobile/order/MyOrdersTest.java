/*
 * Exercises the order list reached from the main screen's menu. Each test starts by placing an
 * order, sending a housekeeping booking straight through OrderRequest. The JSON that booked
 * returns is the stub server's own record, so changes the server makes, such as a cancel setting
 * STATUS to 1, can be read from it directly. cancelRow confirms the dialog and runs the main
 * looper. A cancel made without the list knowing shows that a refused cancel keeps the row.
 */
package com.drasavo.mobile.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.MenuActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.order.OrderInfo;
import com.drasavo.mobile.common.comment.activity.ShowActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.factory.ServiceTestCase;
import com.drasavo.mobile.jzfw.request.OrderRequest;
import com.drasavo.mobile.order.activity.ListActivity;
import com.drasavo.mobile.order.task.CancelOrderTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.CommonArea;
import stubserver.NoticeArea;

/** My orders, current and history, from the menu's orders entry; cancelling a current one, rating a past one. */
public class MyOrdersTest extends ServiceTestCase {
	/** Resident 1 books a housekeeping visit at 阳光家政 (as the booking form sends it); returns the stored order. */
	private static JSONObject booked() throws Exception {
		int before = NoticeArea.orders.size();
		// The booking form's model, filled with provider id 2 and one item.
		com.drasavo.mobile.app.model.jzfw.OrderInfo info = new com.drasavo.mobile.app.model.jzfw.OrderInfo(App.getInstance());
		info.setFactoryId(2);
		info.setDevices(Arrays.asList("深度保洁"));
		// Sent with no activity; waiting on the stored order count tells when it has arrived.
		new OrderRequest(null, info).checkNetwork();
		waitFor(() -> NoticeArea.orders.size() > before);
		return lastOrder();
	}

	/** The order list through the main screen's menu, once the server's first page is shown. */
	private static ListActivity openOrders() throws Exception {
		openMain().findViewById(R.id.btnMe).performClick();
		next(MenuActivity.class).findViewById(R.id.btnDdgl).performClick();
		ListActivity orders = next(ListActivity.class);
		// The top loading view is hidden once the first page is shown.
		waitFor(() -> orders.findViewById(R.id.ird_top_loading).getVisibility() == View.GONE);
		return orders;
	}

	private static int position(PageListView list, int orderId) {
		// Scans only the items, not the footer; gives -1 when the order is absent.
		for (int i = 0; i < items(list); i++) if (((OrderInfo) list.getItemAtPosition(i)).orderId == orderId) return i;
		return -1;
	}

	private static void cancelRow(PageListView list, int i) {
		tap(row(list, i).findViewById(R.id.btnCancleOrDp));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling the main looper runs the work the confirmation posted before the test checks the
		// result.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void currentOrdersCancelHistoryRateAndOfflineCache() throws Exception {
		login("13800000001", "123456");
		JSONObject mine = booked();
		ListActivity orders = openOrders();
		PageListView list = (PageListView) orders.findViewById(R.id.order_pageListView);
		// The order just placed is the newest, so it comes first.
		assertEquals(0, position(list, mine.getInt("ID")));
		assertTrue(position(list, 803) > 0);
		assertEquals(View.GONE, row(list, position(list, 803)).findViewById(R.id.btnCancleOrDp).getVisibility()); // confirmed already
		int shown = items(list);

		cancelRow(list, 0);
		waitFor(() -> "撤销操作成功".equals(ShadowToast.getTextOfLatestToast()));
		// The cancelled row is removed from the current list, leaving one fewer.
		assertEquals(shown - 1, items(list));
		assertEquals(1, mine.getInt("STATUS"));

		orders.findViewById(R.id.btnHistoryOrder).performClick();
		waitFor(() -> position(list, 804) >= 0 && orders.findViewById(R.id.ird_top_loading).getVisibility() == View.GONE);
		// The cancelled order is now in the history, first.
		assertEquals(0, position(list, mine.getInt("ID")));
		tap(row(list, position(list, 804)).findViewById(R.id.btnCancleOrDp));
		ShowActivity editor = next(ShowActivity.class);
		// The rating screen receives specId 14 for order 804.
		assertEquals(14, editor.getIntent().getIntExtra("specId", 0));
		((RadioButton) editor.findViewById(R.id.good)).setChecked(true);
		((EditText) editor.findViewById(R.id.txtContent)).setText("菜量足");
		editor.findViewById(R.id.btnSend).performClick();
		waitFor(editor::isFinishing);
		JSONObject comment = CommonArea.comments.get(CommonArea.comments.size() - 1);
		assertEquals(3, comment.getInt("factoryId"));
		assertEquals("菜量足", comment.getString("content"));
		// The good option gives score 3.
		assertEquals(3, comment.getInt("score"));

		// offline the list shows the current orders stored from the server
		ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
		// No active network: the next screen is built offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListActivity offline = Robolectric.buildActivity(ListActivity.class).setup().get();
		PageListView cached = (PageListView) offline.findViewById(R.id.order_pageListView);
		// The cached list holds the count left after the cancel, without the cancelled order.
		waitFor(() -> items(cached) == shown - 1);
		assertEquals(-1, position(cached, mine.getInt("ID")));
	}

	/** An order answered elsewhere meanwhile (the main screen, another phone) cannot be cancelled: the row stays. */
	@Test
	public void cancelRefusedByTheServerKeepsTheRow() throws Exception {
		login("13800000001", "123456");
		JSONObject mine = booked();
		ListActivity orders = openOrders();
		PageListView list = (PageListView) orders.findViewById(R.id.order_pageListView);
		int shown = items(list);
		// Cancels the order on the server without the list knowing, so its row is still shown.
		new CancelOrderTask(null, mine.getInt("ID")).checkNetwork();
		waitFor(() -> mine.getInt("STATUS") == 1);

		cancelRow(list, position(list, mine.getInt("ID")));
		waitFor(() -> "撤销操作失败".equals(ShadowToast.getTextOfLatestToast()));
		// The refused cancel keeps the row count and the order at the top.
		assertEquals(shown, items(list));
		assertEquals(0, position(list, mine.getInt("ID")));
	}
}
