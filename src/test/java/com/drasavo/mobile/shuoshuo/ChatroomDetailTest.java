/*
 * Follows one post from the list to its detail screen and checks every screen the detail leads to.
 * Three posts are sent to the server first: a post by resident 3 with a 40×30 picture, and two
 * comments whose parent is that post's id. Each screen is built from the intent the previous one
 * started, so the extras checked are exactly what the next screen receives. The reply round trip
 * ends with the detail getting RESULT_OK by hand and reloading its comments.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.CommuityShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.NewCommunityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import stubserver.ShuoshuoArea;

public class ChatroomDetailTest extends ChatroomTestCase {

	/** A post from the list with its picture, link, comments, share, author's card, and a reply refreshing the comments. */
	@Test
	public void postWithCommentsAndReply() throws Exception {
		login("13800000001", "123456");
		// parentId 0 makes this a top-level post, and the id it returns becomes the parentId of
		// the two comments below.
		int id = post(3, "活动详情见 http://example.com/a 欢迎参加", 0, png(40, 30));
		post(2, "第一条评论", id);
		post(3, "第二条评论", id);

		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		PageListView rows = list.findViewById(R.id.pageListView);
		// The list loads asynchronously, so the row is searched for only after it has appeared,
		// and its position is taken again once the wait is over.
		waitFor(() -> position(rows, "活动详情见 http://example.com/a 欢迎参加") >= 0);
		int at = position(rows, "活动详情见 http://example.com/a 欢迎参加");
		// performItemClick needs a row view, so getView builds one from the adapter at the same
		// position; that position is also passed as the id.
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(CommuityShuoShuoDetailActivity.class.getName(), open.getComponent().getClassName());
		// Two comments were posted above, so the count passed to the detail is 2.
		assertEquals(2, open.getIntExtra("commentCount", -1));

		ActivityController<CommuityShuoShuoDetailActivity> c = Robolectric.buildActivity(CommuityShuoShuoDetailActivity.class, open).setup();
		CommuityShuoShuoDetailActivity detail = c.get();
		TextView nickname = detail.findViewById(R.id.lblNickname);
		PageListView comments = detail.findViewById(R.id.shuoshuo_comment_pageListView);
		ImageView picture = detail.findViewById(R.id.img);
		// The nickname, the comments and the decoded picture arrive separately, so one wait covers
		// all three.
		waitFor(() -> "业委会王主任".equals(nickname.getText().toString()) && contents(comments).size() == 2
				&& picture.getDrawable() != null);
		assertEquals(View.VISIBLE, detail.findViewById(R.id.showImg).getVisibility());
		assertEquals("2", ((TextView) detail.findViewById(R.id.lblCount)).getText().toString());
		// The newest comment comes first, so the second comment posted is at index 0.
		assertEquals("第二条评论", contents(comments).get(0));

		// the link in the post opens the browser
		EditText content = detail.findViewById(R.id.lblContent);
		// Only the URL in the text becomes a clickable span, so exactly one span is expected.
		ClickableSpan[] links = ((Spanned) content.getText()).getSpans(0, content.length(), ClickableSpan.class);
		assertEquals(1, links.length);
		links[0].onClick(content);
		assertEquals("http://example.com/a", shadowOf(detail).getNextStartedActivity().getDataString());

		// share, and the author's card from the avatar
		detail.findViewById(R.id.share_btn).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		assertEquals("活动详情见 http://example.com/a 欢迎参加",
				((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
		detail.findViewById(R.id.lblImg).performClick();
		Intent card = shadowOf(detail).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), card.getComponent().getClassName());
		// Resident 3 wrote the post, so the card opens with occupierId 3.
		assertEquals(3, card.getIntExtra("occupierId", -1));

		// a reply, written on the compose screen in reply mode, shows among the comments on return
		detail.findViewById(R.id.add_comment).performClick();
		Intent compose = shadowOf(detail).getNextStartedActivity();
		assertEquals(NewCommunityActivity.class.getName(), compose.getComponent().getClassName());
		NewCommunityActivity reply = Robolectric.buildActivity(NewCommunityActivity.class, compose).setup().get();
		((EditText) reply.findViewById(R.id.topic_content)).setText("我也参加");
		reply.findViewById(R.id.btnRefresh).performClick();
		waitFor(reply::isFinishing);
		// The newest stored post is the reply, and its PARENT_ID must be the id of the post it
		// answers.
		assertEquals(id, ShuoshuoArea.find(ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1).getInt("ID")).getInt("PARENT_ID"));
		// The compose activity was built separately, so its result has to be delivered to the
		// detail by hand.
		shadowOf(detail).receiveResult(compose, Activity.RESULT_OK, null);
		waitFor(() -> contents(comments).size() == 3);
		assertEquals("我也参加", contents(comments).get(0));
		assertEquals("3", ((TextView) detail.findViewById(R.id.lblCount)).getText().toString());
		assertNotNull(ShuoshuoArea.find(id));
		assertTrue(detail.findViewById(R.id.emptyTextlabel).getVisibility() != View.VISIBLE);
	}
}
