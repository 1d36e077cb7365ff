/*
 * A member opens the new-bulletin screen from the list and sends a title and text. The stored
 * post, the list's top row, the list after a server reload and the detail screen must then all
 * show it. openBulletins goes from the committee's members screen to the bulletin list and waits
 * for its load to end. The second test checks the title rules and that a resident sees no add
 * button.
 */
package com.drasavo.mobile.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.authority.activity.AuthorityListActivity;
import com.drasavo.mobile.authority.activity.AuthorityNoticeActivity;
import com.drasavo.mobile.authority.activity.NoticeDetailActivity;
import com.drasavo.mobile.shuoshuo.activity.IssueNewActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShuoshuoArea;

/** The committee's bulletins, one a member publishes with a deadline, and its detail with the reply count. */
public class BulletinsTest extends CommitteeTestCase {

	static AuthorityNoticeActivity openBulletins() throws Exception {
		AuthorityListActivity members = openCommittee();
		members.findViewById(R.id.btn_notice).performClick();
		AuthorityNoticeActivity notices = next(members, AuthorityNoticeActivity.class);
		// The refresh button turning visible marks a finished load.
		waitFor(() -> notices.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		return notices;
	}

	@Test
	public void memberPublishesABulletinWithADeadline() throws Exception {
		login("13800000003", "123456");
		AuthorityNoticeActivity notices = openBulletins();
		notices.findViewById(R.id.add_notice).performClick();
		IssueNewActivity issue = next(notices, IssueNewActivity.class);
		// The new-bulletin screen fills in a deadline itself; it is read before sending so the
		// stored and shown deadlines can be compared with it.
		String deadline = text(issue, R.id.create_time);
		((EditText) issue.findViewById(R.id.ss_title)).setText("停水通知");
		((EditText) issue.findViewById(R.id.topic_content)).setText("本周六上午九点至十二点二次供水设施清洗，全小区停水。");
		issue.findViewById(R.id.btnSend).performClick();
		waitFor(issue::isFinishing);
		JSONObject stored = ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1);
		assertEquals("停水通知", stored.getString("NAME"));
		assertEquals(deadline, stored.getString("DEADLINE"));
		assertEquals(0, stored.getInt("PARENT_ID"));

		// on top at once, and still on top as the server lists it
		returnTo(notices, issue);
		ListView rows = (ListView) notices.findViewById(R.id.authority_notice_pageListView);
		// Right after returning, before any reload, the new title is the first row.
		assertEquals("停水通知", text(rows.getAdapter().getView(0, null, rows), R.id.content));
		notices.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> notices.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		// After the server's list replaces the local one, the new bulletin is still first.
		assertEquals("停水通知", text(rows.getAdapter().getView(0, null, rows), R.id.content));

		// its detail: title, deadline, and the count of its replies
		touchRow(rows, 0);
		NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
		assertEquals("停水通知", text(detail, R.id.notice_title));
		// The detail puts its label before the deadline, so the value read from the form gives the
		// whole expected text.
		assertEquals("截止日期:" + deadline, text(detail, R.id.notice_deadline));
		waitFor(() -> "(0)".equals(text(detail, R.id.vote_result_shuoshuo_count)));
	}

	@Test
	public void aBulletinNeedsATitleAndOnlyMembersPublish() throws Exception {
		login("13800000003", "123456");
		AuthorityNoticeActivity notices = openBulletins();
		notices.findViewById(R.id.add_notice).performClick();
		IssueNewActivity issue = next(notices, IssueNewActivity.class);
		((EditText) issue.findViewById(R.id.topic_content)).setText("下周起垃圾分类定时投放。");
		issue.findViewById(R.id.btnSend).performClick();
		// Content alone is not enough; an empty title is refused at once.
		assertEquals("标题不能为空!", ShadowToast.getTextOfLatestToast());
		((EditText) issue.findViewById(R.id.ss_title)).setText("关于垃圾分类定时定点投放工作的通知（试行稿）");
		issue.findViewById(R.id.btnSend).performClick();
		// The title typed above is 22 characters, two over the limit of 20.
		assertEquals("标题超过20个字符!", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the screen.
		assertFalse(issue.isFinishing());

		login("13800000001", "123456");
		assertEquals(View.GONE, openBulletins().findViewById(R.id.add_notice).getVisibility());
	}
}
