/*
 * Tests the actions taken on rows of the main screen's notice lists, with resident 13800000001
 * logged in. openSection opens the main screen, waits until a list has its adapter and clicks the
 * section label. A test then builds a row's view, taps it or its cancel image, confirms, and waits
 * for the toast and for the refresh that follows. The outcome is checked both in the adapter and
 * in NoticeArea's friendRequests and orders on the stub server. Each test opens its own section
 * after its own login.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.login.NoticeUpdateRequest;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.notice.Notice;
import com.drasavo.mobile.common.TargetSdkContextShadow;
import com.drasavo.mobile.order.task.CancelOrderTask;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NoticeArea;

/** A friend request answered, a handled one deleted, a pending order cancelled; and refusals. */
@Config(shadows = TargetSdkContextShadow.class)
public class NoticeActionTest extends AppTestCase {

	/** Logs resident 1 in, opens the main screen, waits for its notices and opens the section of the list. */
	static ListView openSection(int label, int listId) throws Exception {
		login("13800000001", "123456");
		MainActivity main = NoticePanelTest.openMain();
		ListView list = (ListView) main.findViewById(listId);
		// The adapter is set only after the notices load, so the label is clicked after this wait.
		waitFor(() -> list.getAdapter() != null);
		main.findViewById(label).performClick();
		return list;
	}

	static Notice row(ListView list, int i) {
		return (Notice) list.getAdapter().getItem(i);
	}

	/** The first row whose request is open (or handled). */
	static int find(ListView list, boolean handled) {
		// Status 0 marks an open request, so handled=false returns the first row whose status is
		// 0; if no row matches, the test fails.
		for (int i = 0; i < list.getAdapter().getCount(); i++) if ((row(list, i).status != 0) == handled) return i;
		throw new AssertionError("no such row");
	}

	static void tap(View v) {
		// Sends a single ACTION_UP at (0,0) with both times 0 and no down event before it.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** Clicks the dialog's positive button (its listener runs from the main looper). */
	static void confirm() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Row i of the list, once the list has built all its rows (as it has when the user sees them). */
	static View rowView(ListView list, int i) {
		// Builds every row first and then a new view for row i; passing a null convertView gives a
		// new view on every call.
		for (int j = 0; j < list.getAdapter().getCount(); j++) list.getAdapter().getView(j, null, list);
		return list.getAdapter().getView(i, null, list);
	}

	/** Waits for the toast, and for the main screen's refresh that the row's removal sets off. */
	static void waitForToast(String text) throws Exception {
		App app = App.getInstance();
		// Besides the toast text, both sessionRecord flags must read false.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()) && !app.sessionRecord.isOrderLoaded() && !app.sessionRecord.isPendingLoaded());
	}

	static boolean shown(ListView list, Integer nid) {
		// Compares boxed nid values with equals.
		for (int i = 0; i < list.getAdapter().getCount(); i++) if (row(list, i).nid.equals(nid)) return true;
		return false;
	}

	static JSONObject request(int id) throws Exception {
		// Returns null when no request has this id; order does the same and looks at the
		// upper-case "ID" key.
		for (JSONObject q : NoticeArea.friendRequests) if (q.getInt("id") == id) return q;
		return null;
	}

	static JSONObject order(int id) throws Exception {
		for (JSONObject o : NoticeArea.orders) if (o.getInt("ID") == id) return o;
		return null;
	}

	@Test
	public void friendRequestAcceptedAndHandledOneDeleted() throws Exception {
		ListView list = openSection(R.id.label_friend, R.id.friend_listView);
		int rows = list.getAdapter().getCount();
		// The row's notice is saved before the tap, since its removal shifts the positions of the
		// rows after it.
		Notice open = row(list, find(list, false));
		tap(rowView(list, find(list, false)));
		ShadowDialog.getLatestDialog().findViewById(R.id.req_accept).performClick();
		waitForToast("操作成功");
		assertEquals(rows - 1, list.getAdapter().getCount());
		assertEquals(false, shown(list, open.nid));
		// Accepting sets the request's status to 1 on the server.
		assertEquals(1, request(open.nid).getInt("status"));

		// an answer to the resident's own request: its delete button, confirmed
		Notice answer = row(list, find(list, true));
		// Clears the last toast so that the second wait cannot match the first action's identical
		// text.
		ShadowToast.reset();
		tap(rowView(list, find(list, true)).findViewById(R.id.msg_cancel_img));
		confirm();
		waitForToast("操作成功");
		assertEquals(rows - 2, list.getAdapter().getCount());
		assertEquals(false, shown(list, answer.nid));
		// Deleting an answered request sets its flag to 1 on the server.
		assertEquals(1, request(answer.nid).getInt("flag"));
	}

	@Test
	public void pendingOrderCancelled() throws Exception {
		ListView list = openSection(R.id.label_book, R.id.book_listView);
		int rows = list.getAdapter().getCount();
		Notice pending = row(list, 0);
		tap(rowView(list, 0).findViewById(R.id.msg_cancel_img));
		confirm();
		waitForToast("撤消订单成功");
		assertEquals(rows - 1, list.getAdapter().getCount());
		assertEquals(false, shown(list, pending.nid));
		// Cancelling sets the order's BOOK_STATUS to 2 on the server.
		assertEquals(2, order(pending.nid).getInt("BOOK_STATUS"));
	}

	/** What was answered elsewhere meanwhile (my orders list, another phone) is refused, and the row stays. */
	@Test
	public void refusedActionsKeepTheRow() throws Exception {
		ListView books = openSection(R.id.label_book, R.id.book_listView);
		Notice pending = row(books, 0);
		// Cancels the order straight through CancelOrderTask, outside the list, before the row's
		// own cancel is tried.
		new CancelOrderTask(null, pending.nid).checkNetwork();
		waitFor(() -> order(pending.nid).getInt("STATUS") == 1);
		tap(rowView(books, 0).findViewById(R.id.msg_cancel_img));
		confirm();
		waitFor(() -> ShadowToast.showedToast("撤消订单失败，请稍候再试！"));
		// The row's cancel fails with a toast, and the row stays in the list.
		assertEquals(true, shown(books, pending.nid));

		// The friend list shares a grandparent view with the order list, so it is found from
		// there.
		ListView friends = (ListView) ((View) books.getParent().getParent()).findViewById(R.id.friend_listView);
		Notice open = row(friends, find(friends, false));
		// Marks the request with status 2 through NoticeUpdateRequest before the in-app accept is
		// tried.
		new NoticeUpdateRequest(null, open.nid, 2, "other phone").checkNetwork();
		waitFor(() -> request(open.nid).getInt("status") == 2);
		tap(rowView(friends, find(friends, false)));
		ShadowDialog.getLatestDialog().findViewById(R.id.req_accept).performClick();
		waitFor(() -> ShadowToast.showedToast("操作失败，请稍候再试！"));
		assertEquals(true, shown(friends, open.nid));
		// The failed accept keeps the row and leaves the status set outside the list.
		assertEquals(2, request(open.nid).getInt("status"));
	}
}
