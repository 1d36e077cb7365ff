/*
 * Checks an organisation's detail screen: members with their online status, notices, posts, and a
 * new post that the list shows once the post screen returns. openDetail is shared with
 * KfAndNoticeTest; it reaches the detail through the others tab of the organisation list. The
 * member check runs with the push service up and an XMPP peer online, and the service is destroyed
 * before the rest of the test. Each later step builds its screen from the Intent the previous
 * click started. The new post is removed from ShuoshuoArea.posts at the end.
 */
package com.drasavo.mobile.org;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.push.NotificationService;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.neighbor.NeighborTestCase;
import com.drasavo.mobile.org.activity.DetailActivity;
import com.drasavo.mobile.org.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.NewCommunityActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ServiceController;

import java.util.List;

import stubserver.NeighborArea;
import stubserver.ShuoshuoArea;
import stubserver.XmppPeer;

public class OrgDetailTest extends NeighborTestCase {

	/** An organisation's detail as a tap on its row in the others tab opens it. */
	static DetailActivity openDetail(int row) throws Exception {
		// Passing 2 makes openOrgs switch to the others tab and wait for three rows, so row may be
		// 0, 1 or 2.
		ListActivity orgs = OrgListTest.openOrgs(2);
		tap(row(orgs.findViewById(R.id.pageListView), row));
		Intent open = shadowOf(orgs).getNextStartedActivity();
		return Robolectric.buildActivity(DetailActivity.class, open).setup().get();
	}

	/** Members online or not, notices and posts; a post opens; "add" publishes a post that the list then shows. */
	@Test
	public void membersNoticesAndPosts() throws Exception {
		App app = login("13800000001", "123456");
		// The notification service is built from the service Intent that the app started, then
		// created and given one start command.
		ServiceController<NotificationService> push = Robolectric.buildService(NotificationService.class,
				shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
		DetailActivity detail;
		try {
			// Member "1" is put online through XmppPeer, which is what makes the first member show
			// as online and the second as offline.
			waitFor(() -> XmppPeer.start().online("1"));
			detail = openDetail(2);
			assertEquals("阳光花园羽毛球协会", text(detail.getWindow().getDecorView(), R.id.name));
			PageListView members = detail.findViewById(R.id.member_pageListView);
			waitFor(() -> members.getCurrentPage() == 1);
			assertEquals(2, items(members));
			assertEquals("老张在线", text(row(members, 0), R.id.occupier_nickname) + text(row(members, 0), R.id.onlinestatus));
			assertEquals("娜娜离线", text(row(members, 1), R.id.occupier_nickname) + text(row(members, 1), R.id.onlinestatus));
		} finally {
			// Destroying the service in finally stops it even when an assertion above fails.
			push.destroy();
		}

		detail.findViewById(R.id.noticeBtn).performClick();
		PageListView notices = detail.findViewById(R.id.notice_pageListView);
		waitFor(() -> notices.getCurrentPage() == 1);
		// other tests may have published notices to this organisation: the page shows what the server holds
		List<JSONObject> held = NeighborArea.orgPosts(2, ShuoshuoArea.ORG_NOTICE);
		// A page shows at most 10 rows: with 12 notices held, 10 appear; with 3 held, all 3
		// appear. Row 0 matches the first notice the server holds.
		assertEquals(Math.min(10, held.size()), items(notices));
		assertEquals(held.get(0).optString("NAME"), text(row(notices, 0), R.id.name));

		// the posts, newest first; one opens
		detail.findViewById(R.id.shuoBtn).performClick();
		PageListView posts = detail.findViewById(R.id.shuoshuo_pageListView);
		waitFor(() -> posts.getCurrentPage() == 1);
		assertEquals(2, items(posts));
		assertEquals("新买了一筒羽毛球，活动时带过去。", text(row(posts, 0), R.id.ocontent));
		// Row 1 is the older of the two posts; its id, 711, travels to the post's page in the
		// shuoshuoId extra.
		posts.performItemClick(row(posts, 1), 1, 1);
		Intent opened = shadowOf(detail).getNextStartedActivity();
		assertEquals(CommuityShuoShuoDetailActivity.class.getName(), opened.getComponent().getClassName());
		assertEquals(711, opened.getIntExtra("shuoshuoId", 0));

		// "add": the post screen publishes to the organisation, and the list shows the post on return
		detail.findViewById(R.id.add_shuoshuo).performClick();
		Intent compose = shadowOf(detail).getNextStartedActivity();
		NewCommunityActivity form = Robolectric.buildActivity(NewCommunityActivity.class, compose).setup().get();
		((EditText) form.findViewById(R.id.topic_content)).setText("下周六加练一场");
		form.findViewById(R.id.btnSend).performClick();
		waitFor(form::isFinishing);
		JSONObject saved = ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1);
		assertEquals(2, saved.getInt("ORG_ID"));
		// The detail screen gets a RESULT_CANCELED result, and the test expects the list to reload
		// anyway: three posts, with the new one first.
		shadowOf(detail).receiveResult(compose, android.app.Activity.RESULT_CANCELED, null);
		waitFor(() -> items(posts) == 3);
		assertEquals("下周六加练一场", text(row(posts, 0), R.id.ocontent));
		ShuoshuoArea.posts.remove(saved);
	}
}
