/*
 * Deletes one letter end to end against the stub server. The test writes three letters between
 * residents 3 and 1, logs in as resident 1, opens their conversation from the letters tab of the
 * post list and deletes the newest letter by long press. It then checks both the screen and the
 * stub server's LetterArea and ShuoshuoArea state, which ResidentTestCase empties before each
 * test.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import stubserver.LetterArea;
import stubserver.ShuoshuoArea;

public class LetterDeleteTest extends ResidentTestCase {

	/** One letter deleted by long press: gone from my side only, the conversation reloaded, my letters tab showing the letter before it. */
	@Test
	public void deleteOneLetter() throws Exception {
		letter(3, 1, "明早八点停水", null);
		letter(1, 3, "知道了，谢谢", null);
		// The id of the newest letter is kept so the test can later show that the server still
		// holds that record.
		int last = letter(3, 1, "已恢复供水", null);
		login("13800000001", "123456");
		ListActivity tabs = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		PageListView conversations = tabs.findViewById(R.id.pageListView);
		tabs.findViewById(R.id.btn_wdsx).performClick();
		// The tab loads asynchronously, and row 0 must be the conversation holding the newest
		// letter before it is tapped.
		waitFor(() -> position(conversations, "已恢复供水") == 0);
		conversations.performItemClick(conversations.getAdapter().getView(0, null, conversations), 0, 0);
		OneToOneActivity talk = Robolectric.buildActivity(OneToOneActivity.class, shadowOf(tabs).getNextStartedActivity()).setup().get();
		PageListView rows = talk.findViewById(R.id.shuoshuo_pageListView);
		waitFor(() -> contents(rows).size() == 3 && talk.findViewById(R.id.btnRefresh).isShown());

		// Row 2 is the newest letter, because the conversation lists letters oldest first.
		ChatroomDeleteTest.longPress(rows, 2);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除该条私信", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> contents(rows).equals(Arrays.asList("明早八点停水", "知道了，谢谢")));
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		// Index 2 still holds the deleted letter. Deleting only removed resident 1 from its RELS,
		// and resident 3 keeps it.
		JSONObject kept = LetterArea.letters.get(2);
		assertEquals(last, kept.getInt("ID"));
		assertFalse(kept.getJSONObject("RELS").has("1"));
		assertTrue(kept.getJSONObject("RELS").has("3"));
		for (JSONObject c : ShuoshuoArea.conversations) {
			// Each side's conversation summary now differs. Resident 1's shows the letter before
			// the deleted one, and resident 3's still shows the deleted one.
			assertEquals(c.getInt("OWNER_ID") == 1 ? "知道了，谢谢" : "已恢复供水", c.getString("PCONTENT"));
		}
	}
}
