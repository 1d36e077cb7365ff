/*
 * Checks how a reply pushed to a post's author is handled, depending on which screen is in front.
 * Logging in starts NotificationService. The test builds that service from the queued intent and
 * waits until the XMPP peer sees resident 1 online. One post by resident 1 then gets three
 * comments. With the list in front, the reply badge counts up; with the detail in front, its
 * comments reload; with the menu in front, a notification tagged shuoshuo_reply appears under the
 * post's id.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.MenuActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.push.NotificationService;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubserver.XmppPeer;

public class ChatroomPushTest extends ChatroomTestCase {
	/**
	 * The test builds this service controller, and stopPush destroys it after each test.
	 */
	private ServiceController<NotificationService> push;

	@After
	public void stopPush() {
		// The controller is still null when a test fails before the service is built.
		if (push != null) push.destroy();
	}

	/** A comment on my post pushed to me raises the badge on the list, refreshes the open post, or shows a notification that opens the post. */
	@Test
	public void replyPushedToAuthor() throws Exception {
		App app = login("13800000001", "123456");
		// The service is started after login, so the test waits until it is queued before taking
		// it.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		Intent start = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), start.getComponent().getClassName());
		// startCommand(0, 1) passes no flags and a start id of 1.
		push = Robolectric.buildService(NotificationService.class, start).create().startCommand(0, 1);
		// Comments are posted only once resident 1 is online on the peer.
		waitFor(() -> XmppPeer.start().online("1"));
		int id = post(1, "谁有空帮我搬家", 0);

		// the post list in front: the reply badge goes up
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		TextView badge = list.findViewById(R.id.replyCount);
		post(3, "我有空", id);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());

		// the post itself in front: its comments reload
		CommuityShuoShuoDetailActivity detail = Robolectric.buildActivity(CommuityShuoShuoDetailActivity.class,
				new Intent().putExtra("shuoshuoId", id)).setup().get();
		PageListView comments = detail.findViewById(R.id.shuoshuo_comment_pageListView);
		waitFor(() -> contents(comments).size() == 1);
		post(2, "算我一个", id);
		waitFor(() -> contents(comments).size() == 2);
		assertEquals("算我一个", contents(comments).get(0));
		// While the post itself is open, the new reply leaves the list's badge at its earlier 1.
		assertEquals("1", badge.getText().toString());

		// another screen in front: a notification that opens the post
		Robolectric.buildActivity(MenuActivity.class).setup();
		post(3, "几点开始？", id);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The notification is looked up by its tag and by an id equal to the post's id.
		waitFor(() -> shadowOf(nm).getNotification("shuoshuo_reply", id) != null);
		Notification n = shadowOf(nm).getNotification("shuoshuo_reply", id);
		assertEquals("几点开始？", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		// The saved intent is what the pending intent would start on a tap.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(CommuityShuoShuoDetailActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals(id, tap.getIntExtra("shuoshuoId", -1));
		assertNotNull(n);
	}
}
