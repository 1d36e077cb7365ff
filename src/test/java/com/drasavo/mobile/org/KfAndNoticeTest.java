/*
 * Drives the organisation screens through Robolectric against the stub server. The first test
 * loads the customer-service list online, then loads it again with no active network, so the same
 * two rows must come from what the phone kept. The second test opens a notice, replies to it and
 * checks the reply count shown on the notice. Each screen is built from the Intent that the
 * previous screen started, so the tap that starts a screen must come before getNextStartedActivity
 * is read. The reply test removes its post from ShuoshuoArea.posts at the end, so later tests see
 * the server's posts as they were.
 */
package com.drasavo.mobile.org;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.neighbor.NeighborTestCase;
import com.drasavo.mobile.org.activity.DetailActivity;
import com.drasavo.mobile.org.activity.KfListActivity;
import com.drasavo.mobile.org.activity.ListActivity;
import com.drasavo.mobile.org.activity.NoticeDetailActivity;
import com.drasavo.mobile.shuoshuo.activity.IssueActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ShuoshuoArea;

public class KfAndNoticeTest extends NeighborTestCase {

	/** The customer-service staff from the list's first entry, and the same list from the phone's store when offline. */
	@Test
	public void customerServiceStaffAndOfflineFallback() throws Exception {
		App app = login("13800000001", "123456");
		ListActivity orgs = OrgListTest.openOrgs(0);
		// Row 0 of the followed tab is the customer-service entry, so this tap starts the
		// KfListActivity that is built next.
		tap(row(orgs.findViewById(R.id.pageListView), 0));
		Intent open = shadowOf(orgs).getNextStartedActivity();
		KfListActivity kf = Robolectric.buildActivity(KfListActivity.class, open).setup().get();
		PageListView list = kf.findViewById(R.id.pageListView);
		waitFor(() -> list.getCurrentPage() == 1);
		assertEquals(2, items(list));
		assertEquals("阳光花园物业服务中心", text(row(list, 0), R.id.occupier_nickname));
		assertEquals("客服小刘", text(row(list, 1), R.id.occupier_nickname));

		// With no active network, the second screen is built from the same Intent as the first,
		// and the test still expects both rows, the second by name.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		KfListActivity offline = Robolectric.buildActivity(KfListActivity.class, open).setup().get();
		PageListView stored = offline.findViewById(R.id.pageListView);
		waitFor(() -> stored.getCurrentPage() == 1);
		assertEquals(2, items(stored));
		assertEquals("客服小刘", text(row(stored, 1), R.id.occupier_nickname));
	}

	/** An organisation notice's detail with its reply count, which a reply raises. */
	@Test
	public void noticeDetailWithReplyCount() throws Exception {
		login("13800000001", "123456");
		DetailActivity detail = OrgDetailTest.openDetail(1);
		detail.findViewById(R.id.noticeBtn).performClick();
		PageListView notices = detail.findViewById(R.id.notice_pageListView);
		waitFor(() -> notices.getCurrentPage() == 1);
		// Rows are matched by notice name rather than by a fixed index, because other tests may
		// add notices to this organisation and shift the rows.
		for (int i = 0; i < items(notices); i++) {
			if (text(row(notices, i), R.id.name).equals("七月份水箱清洗通知")) tap(row(notices, i));
		}
		Intent open = shadowOf(detail).getNextStartedActivity();
		ActivityController<NoticeDetailActivity> c = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup();
		NoticeDetailActivity notice = c.get();
		assertEquals("七月份水箱清洗通知", text(notice.getWindow().getDecorView(), R.id.notice_title));
		assertEquals("失效时间:2024-07-05", text(notice.getWindow().getDecorView(), R.id.notice_deadline));
		// The count arrives after setup, so the test waits for "(0)" instead of asserting at once.
		waitFor(() -> "(0)".equals(text(notice.getWindow().getDecorView(), R.id.vote_result_shuoshuo_count)));

		notice.findViewById(R.id.vote_result_btnSay).performClick();
		Intent say = shadowOf(notice).getNextStartedActivity();
		assertEquals(IssueActivity.class.getName(), say.getComponent().getClassName());
		// The notice screen is paused while the reply screen runs and resumed after it, as Android
		// would do; the test expects the count shown after the resume to go from "(0)" to "(1)".
		c.pause();
		IssueActivity reply = Robolectric.buildActivity(IssueActivity.class, say).setup().get();
		((EditText) reply.findViewById(R.id.topic_content)).setText("收到，提前储水");
		reply.findViewById(R.id.btnSend).performClick();
		waitFor(reply::isFinishing);
		// The last entry in ShuoshuoArea.posts is the one this send stored; its PARENT_ID of 701
		// ties the reply to the notice.
		JSONObject saved = ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1);
		assertEquals(701, saved.getInt("PARENT_ID"));
		c.resume();
		waitFor(() -> "(1)".equals(text(notice.getWindow().getDecorView(), R.id.vote_result_shuoshuo_count)));
		ShuoshuoArea.posts.remove(saved);
	}
}
