/*
 * Follows a letter pushed to resident 1 into three different front screens. After login, the test
 * replays the service start the app requested into a built NotificationService. It then waits
 * until the stub XMPP peer sees resident 1 online, and from then on each letter() call arrives as
 * a push. The screen in front decides the reaction. The open conversation with the writer reloads,
 * and the post list raises its letters badge. Any other screen gets a notification whose tap leads
 * through the login screen to the conversation. The controller is kept in push so the After hook
 * can destroy the service.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.LoginActivity;
import com.drasavo.mobile.activity.MenuActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.push.NotificationService;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import stubserver.XmppPeer;

public class LetterPushTest extends ResidentTestCase {
	private ServiceController<NotificationService> push;

	@After
	public void stopPush() {
		if (push != null) push.destroy();
	}

	/** A letter pushed to me refreshes the open conversation with its writer, raises the letters badge on the post list, or shows a notification opening the conversation through the login screen. */
	@Test
	public void letterPushedToRecipient() throws Exception {
		App app = login("13800000001", "123456");
		// The app, not the test, starts the service after login, so its intent is awaited and then
		// fed to buildService.
		waitFor(() -> shadowOf(app).peekNextStartedService() != null);
		push = Robolectric.buildService(NotificationService.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		// Letters are written only after the peer reports resident 1 online.
		waitFor(() -> XmppPeer.start().online("1"));

		// the conversation with the writer in front: it reloads
		OneToOneActivity talk = Robolectric.buildActivity(OneToOneActivity.class, new Intent().putExtra("contactOccupierId", 3)).setup().get();
		PageListView rows = talk.findViewById(R.id.shuoshuo_pageListView);
		letter(3, 1, "今晚开会", null);
		waitFor(() -> contents(rows).contains("今晚开会"));

		// the post list in front: the letters badge goes up
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		TextView badge = list.findViewById(R.id.letterCount);
		letter(3, 1, "七点半在会所", null);
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("1", badge.getText().toString());

		// another screen in front: a notification that opens the conversation through the login screen
		Robolectric.buildActivity(MenuActivity.class).setup();
		// This letter is written by resident 2 while MenuActivity is in front, so neither the
		// conversation with 3 nor the post list reacts to it.
		letter(2, 1, "请问明天停电吗？", null);
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		// The lookup uses tag 1 and id 2, which equal the recipient's and the writer's ids in this
		// test.
		waitFor(() -> shadowOf(nm).getNotification("1", 2) != null);
		Notification n = shadowOf(nm).getNotification("1", 2);
		assertEquals("请问明天停电吗？", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(LoginActivity.class.getName(), tap.getComponent().getClassName());
		assertEquals("letterList", tap.getStringExtra("purpose"));
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, tap).setup().get();
		Intent opened;
		// Login may start other screens first, so started activities are drained until the
		// conversation screen turns up.
		do {
			opened = shadowOf(login).getNextStartedActivity();
		} while (!OneToOneActivity.class.getName().equals(opened.getComponent().getClassName()));
		assertEquals(2, opened.getIntExtra("contactOccupierId", -1));
		OneToOneActivity conversation = Robolectric.buildActivity(OneToOneActivity.class, opened).setup().get();
		PageListView letters = conversation.findViewById(R.id.shuoshuo_pageListView);
		waitFor(() -> contents(letters).contains("请问明天停电吗？"));
		// Opening the conversation is expected to have cleared its notification.
		assertEquals(null, shadowOf(nm).getNotification("1", 2));
	}
}
