/*
 * Checks how a conversation opened from the letters tab pages and lays out its letters. The test
 * gives resident 3 an avatar and writes twelve letters alternating between residents 3 and 1, the
 * last with a picture. It then reads the list in resident 1's conversation. The After hook removes
 * the avatar id from the shared stub world, so later tests see resident 3 without one.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;

public class LetterListTest extends ResidentTestCase {

	@After
	public void dropAvatar() throws Exception {
		// server.world outlives a single test, so the avatar saved at this test's start must not
		// leak into the next.
		server.world.resident(3).getJSONObject("bizcard").remove("imgId");
	}

	/** A conversation from the letters tab: oldest first, older letters above from the next page, mine right and theirs left, with avatars and pictures. */
	@Test
	public void conversationFromLettersTab() throws Exception {
		send("bizcard/operate.do?op=saveImage", png(32, 32), "occupierId", "3");
		// Odd i writes from 3 to 1 and even i from 1 to 3. So letter 1 is resident 3's and letter
		// 10 is resident 1's.
		for (int i = 1; i <= 11; i++) letter(i % 2 == 0 ? 1 : 3, i % 2 == 0 ? 3 : 1, "第" + i + "封", null);
		letter(3, 1, "看看这张", png(60, 40));
		login("13800000001", "123456");

		ListActivity tabs = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		PageListView conversations = tabs.findViewById(R.id.pageListView);
		tabs.findViewById(R.id.btn_wdsx).performClick();
		waitFor(() -> position(conversations, "看看这张") == 0);
		conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
		Intent open = shadowOf(tabs).getNextStartedActivity();
		assertEquals(OneToOneActivity.class.getName(), open.getComponent().getClassName());
		assertEquals(3, open.getIntExtra("contactOccupierId", -1));

		OneToOneActivity talk = Robolectric.buildActivity(OneToOneActivity.class, open).setup().get();
		PageListView rows = talk.findViewById(R.id.shuoshuo_pageListView);
		// The first page holds the newest ten of the twelve letters, oldest first: letters 3 to 11
		// and then the picture letter.
		waitFor(() -> contents(rows).size() == 10 && talk.findViewById(R.id.btnRefresh).isShown());
		assertEquals("第3封", contents(rows).get(0));
		assertEquals("看看这张", contents(rows).get(9));
		// Letter 10 came from resident 1, so its row is mine. Row 9 is resident 3's picture
		// letter.
		int at = position(rows, "第10封");
		View theirs = rows.getAdapter().getView(9, null, rows), mine = rows.getAdapter().getView(at, null, rows);
		// Only the horizontal bits of the row's gravity are compared, so any vertical gravity is
		// ignored.
		assertEquals(Gravity.LEFT, ((LinearLayout) theirs).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		assertEquals(Gravity.RIGHT, ((LinearLayout) mine).getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
		ImageView avatar = theirs.findViewById(R.id.lblImg), picture = theirs.findViewById(R.id.img);
		// The avatar and the picture load asynchronously, so both drawables are awaited before
		// visibility is checked.
		waitFor(() -> avatar.getDrawable() != null && picture.getDrawable() != null);
		assertEquals(View.VISIBLE, picture.getVisibility());
		assertEquals(View.GONE, mine.findViewById(R.id.img).getVisibility());

		talk.findViewById(R.id.page_list_more).performClick();
		// More loads the two remaining older letters above: 12 rows, from letter 1 down to the
		// picture letter.
		waitFor(() -> contents(rows).size() == 12);
		assertEquals("第1封", contents(rows).get(0));
		assertEquals("看看这张", contents(rows).get(11));
	}
}
