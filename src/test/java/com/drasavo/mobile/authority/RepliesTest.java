/*
 * Covers the replies under a bulletin, written as a resident. openBulletin picks the bulletin by
 * its title in the list and waits for its reply count. write opens the reply screen from a given
 * button and sends the text. The first test follows the count from the detail to the paged reply
 * list and a second reply written there. The second test checks that empty or overlong text is
 * refused and nothing is stored.
 */
package com.drasavo.mobile.authority;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.authority.activity.AuthorityNoticeActivity;
import com.drasavo.mobile.authority.activity.NoticeDetailActivity;
import com.drasavo.mobile.shuoshuo.activity.IssueActivity;
import com.drasavo.mobile.shuoshuo.activity.ToManyListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stubserver.ShuoshuoArea;

/** The replies under a bulletin, paged, and a resident's reply that shows on top. */
public class RepliesTest extends CommitteeTestCase {

	/** The detail of the bulletin of the vote not yet started (seed.json's vote 503). */
	static NoticeDetailActivity openBulletin() throws Exception {
		AuthorityNoticeActivity notices = BulletinsTest.openBulletins();
		ListView rows = (ListView) notices.findViewById(R.id.authority_notice_pageListView);
		// find gives the adapter position, headers counted, of the first row whose item is the
		// Shuoshuo with this name, as touchRow expects.
		touchRow(rows, find(rows, item -> "2099年物业费调整".equals(((Shuoshuo) item).name)));
		NoticeDetailActivity detail = next(notices, NoticeDetailActivity.class);
		// The count text has the form "(n)"; its opening bracket shows the count has loaded.
		waitFor(() -> text(detail, R.id.vote_result_shuoshuo_count).startsWith("("));
		return detail;
	}

	/**
	 * Sends without waiting, so a refusal's toast can be read at once, while an accepted send
	 * still has to be waited for by the caller.
	 */
	static IssueActivity write(android.app.Activity from, int button, String content) throws Exception {
		from.findViewById(button).performClick();
		IssueActivity say = next(from, IssueActivity.class);
		((EditText) say.findViewById(R.id.topic_content)).setText(content);
		say.findViewById(R.id.btnSend).performClick();
		return say;
	}

	@Test
	public void residentRepliesAndTheReplyShowsOnTop() throws Exception {
		login("13800000001", "123456");
		NoticeDetailActivity detail = openBulletin();
		String before = text(detail, R.id.vote_result_shuoshuo_count);
		// Strips the brackets: "(3)" gives substring(1, 2), that is 3.
		int count = Integer.parseInt(before.substring(1, before.length() - 1));

		IssueActivity say = write(detail, R.id.vote_result_btnSay, "物业费涨幅能否先公示测算依据？");
		waitFor(say::isFinishing);
		returnTo(detail, say);
		// The detail's count rises by one once the reply screen's result is delivered.
		waitFor(() -> ("(" + (count + 1) + ")").equals(text(detail, R.id.vote_result_shuoshuo_count)));

		// the replies, newest first, and one more written from there on top at once
		detail.findViewById(R.id.vote_result_btnCount).performClick();
		ToManyListActivity many = next(detail, ToManyListActivity.class);
		ListView rows = (ListView) many.findViewById(R.id.shuoshuo_pageListView);
		waitFor(() -> many.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);
		// Footer rows are subtracted so only replies are counted.
		assertEquals(count + 1, rows.getAdapter().getCount() - rows.getFooterViewsCount());
		assertEquals("物业费涨幅能否先公示测算依据？", text(rows.getAdapter().getView(0, null, rows), R.id.lblContent));
		IssueActivity again = write(many, R.id.say_ico_img, "同意先公示。");
		waitFor(again::isFinishing);
		returnTo(many, again);
		// Read right after returnTo with no wait or reload, so the new reply must already be first
		// in the adapter.
		assertEquals("同意先公示。", text(rows.getAdapter().getView(0, null, rows), R.id.lblContent));
		assertEquals("同意先公示。", ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1).getString("CONTENT"));
	}

	@Test
	public void aReplyIsRefusedEmptyOrOver250Characters() throws Exception {
		login("13800000001", "123456");
		NoticeDetailActivity detail = openBulletin();
		int stored = ShuoshuoArea.posts.size();
		IssueActivity say = write(detail, R.id.vote_result_btnSay, "");
		// Refused on send, before anything reaches the server.
		assertEquals("内容不能为空!", ShadowToast.getTextOfLatestToast());
		StringBuilder longText = new StringBuilder();
		while (longText.length() <= 250) longText.append("意见");
		((EditText) say.findViewById(R.id.topic_content)).setText(longText);
		// Each append adds two characters, so the loop stops at 252, the first length over 250,
		// and the prompt reads 2 characters over.
		assertEquals("您已经超过" + (longText.length() - 250) + "个字", text(say, R.id.lblPrompt));
		say.findViewById(R.id.btnSend).performClick();
		assertEquals("内容超过250个字符!", ShadowToast.getTextOfLatestToast());
		// The screen stays open and no post is stored.
		assertFalse(say.isFinishing());
		assertEquals(stored, ShuoshuoArea.posts.size());
	}
}
