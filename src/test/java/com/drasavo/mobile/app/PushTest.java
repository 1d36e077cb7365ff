package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.app.push.NotificationService;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;

import org.json.JSONObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubserver.XmppPeer;

public class PushTest extends AppTestCase {
	/** Login starts the push service; a letter pushed by the XMPP peer ends as the status-bar notification of NotificationReceiver. */
	@Test
	public void pushArrivesAsNotification() throws Exception {
		App app = login("13800000001", "123456");
		Intent started = shadowOf(app).getNextStartedService();
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class, started).create()
				.startCommand(0, 1);
		try {
			waitFor(() -> XmppPeer.start().online("1"));
			assertTrue(XmppPeer.start().push("1", "n1", "1234567890", "私信", "{\"from\":\"2\",\"msg\":\"你好\",\"type\":\"1\"}", ""));
			NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
			waitFor(() -> shadowOf(nm).getNotification("1", 2) != null);

			Notification n = shadowOf(nm).getNotification("1", 2);
			assertEquals("你好", shadowOf(n).getContentText().toString());
		} finally {
			service.destroy();
		}
	}

	private static Intent push(String from, String type, String msg) {
		try {
			return new Intent("org.androidpn.client.SHOW_NOTIFICATION").putExtra("NOTIFICATION_ID", "n2")
					.putExtra("NOTIFICATION_MESSAGE", new JSONObject().put("from", from).put("type", type).put("msg", msg).toString());
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** A push for a screen in front (the chatroom list, a shuoshuo's detail) refreshes it instead of notifying. */
	@Test
	public void pushForTheScreenInFrontRefreshesIt() throws Exception {
		App app = login("13800000001", "123456");
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		app.setCurrentActivity(Robolectric.buildActivity(ListActivity.class).get());
		app.sendBroadcast(push("2", "1", "你好"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcastSent(app, "letterCountRefresh"));

		app.setCurrentActivity(Robolectric.buildActivity(CommuityShuoShuoDetailActivity.class).get());
		app.sendBroadcast(push("2", "shuoshuo_reply", "{\"content\":\"回复\",\"shuoshuoId\":7}"));
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(broadcastSent(app, "shuoshuoReplyRefresh"));
		assertEquals(0, shadowOf(nm).size());
	}

	private static boolean broadcastSent(App app, String action) {
		for (Intent i : shadowOf(app).getBroadcastIntents()) {
			if (action.equals(i.getAction())) return true;
		}
		return false;
	}
}
