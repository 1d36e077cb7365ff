/*
 * Checks a Q&A question's page, reached from the main screen's button: its answers, author, answer
 * count, time and picture. A tap on the picture opens the viewer, and the "answer" button appears
 * only on the resident's own question. Questions and answers are put on the stub server with ask
 * before any screen opens. open is shared with AskNewTest: it finds a question's row by text,
 * clicks it and builds the page from the started Intent.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.ask.activity.AskShuoShuoDetailActivity;
import com.drasavo.mobile.shuoshuo.ask.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.ask.activity.NewCommunityActivity;
import com.drasavo.mobile.shuoshuo.ask.activity.PicDetailActivity;
import com.drasavo.mobile.shuoshuo.chatroom.view.IRDImageView;

import org.junit.Test;
import org.robolectric.Robolectric;

import stubserver.ShuoshuoArea;

public class AskDetailTest extends ResidentTestCase {

	/** A question from the list with its answers and its picture in the viewer; "answer" is offered on my own question only. */
	@Test
	public void questionWithAnswersAndPicture() throws Exception {
		login("13800000001", "123456");
		// The fourth argument is 0 for the two questions and q for the two answers, which is why
		// the list shows two rows and the page shows two answers.
		int q = ask(3, "谁知道附近哪里可以修自行车？", 0, png(60, 40));
		ask(2, "北门外有一家", q, null);
		ask(3, "谢谢", q, null);
		int mine = ask(1, "快递柜在哪里？", 0, null);

		ListActivity list = fromMain(R.id.btnMainMenuZd, ListActivity.class);
		PageListView rows = list.findViewById(R.id.pageListView);
		// The wait also covers the top loading indicator, so the rows are final before open looks
		// for one by its text.
		waitFor(() -> contents(rows).size() == 2 && !list.findViewById(R.id.ird_top_loading).isShown());
		AskShuoShuoDetailActivity detail = open(list, rows, "谁知道附近哪里可以修自行车？");
		// The list passes the answer count in the commentCount extra: 2 here.
		assertEquals(2, detail.getIntent().getIntExtra("commentCount", -1));
		PageListView answers = detail.findViewById(R.id.shuoshuo_comment_pageListView);
		TextView nickname = detail.findViewById(R.id.lblNickname);
		ImageView picture = detail.findViewById(R.id.img);
		// The author, the answers and the picture load separately, so all three are awaited
		// together.
		waitFor(() -> "业委会王主任".equals(nickname.getText().toString()) && contents(answers).size() == 2 && picture.getDrawable() != null);
		// The answer added last comes first.
		assertEquals("谢谢", contents(answers).get(0));
		assertEquals("2", ((TextView) detail.findViewById(R.id.lblCount)).getText().toString());
		// The time is expected as four-digit year, month, day, hours and minutes.
		assertTrue(((TextView) detail.findViewById(R.id.time_text)).getText().toString().matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d"));
		// The question belongs to another resident, so the "answer" button stays hidden.
		assertEquals(View.GONE, detail.findViewById(R.id.add_comment).getVisibility());

		picture.performClick();
		Intent view = shadowOf(detail).getNextStartedActivity();
		assertEquals(PicDetailActivity.class.getName(), view.getComponent().getClassName());
		assertEquals(ShuoshuoArea.find(q).getInt("IMGID"), view.getIntExtra("imgId", -1));
		PicDetailActivity viewer = Robolectric.buildActivity(PicDetailActivity.class, view).setup().get();
		IRDImageView big = viewer.findViewById(R.id.img);
		// A width of 60 matches the 60×40 picture stored with the question, so the viewer shows
		// the full bitmap and not a smaller copy.
		waitFor(() -> big.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) big.getDrawable()).getBitmap().getWidth() == 60);

		AskShuoShuoDetailActivity own = open(list, rows, "快递柜在哪里？");
		waitFor(() -> own.findViewById(R.id.add_comment).getVisibility() == View.VISIBLE);
		own.findViewById(R.id.add_comment).performClick();
		Intent answer = shadowOf(own).getNextStartedActivity();
		assertEquals(NewCommunityActivity.class.getName(), answer.getComponent().getClassName());
		// The "answer" screen gets the id of the resident's own question in shuoshuoId.
		assertEquals(mine, answer.getIntExtra("shuoshuoId", 0));
	}

	/** The question's page as a tap on its row in the list opens it. */
	static AskShuoShuoDetailActivity open(ListActivity list, PageListView rows, String question) {
		int at = position(rows, question);
		// The row view is built by the adapter at the found position and clicked with the same
		// index as position and id.
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(AskShuoShuoDetailActivity.class.getName(), open.getComponent().getClassName());
		return Robolectric.buildActivity(AskShuoShuoDetailActivity.class, open).setup().get();
	}
}
