/*
 * Checks the Q&A list reached from the main screen: paging, keyword search, the resident's own
 * questions and deleting one by long press. Twelve questions are stored first, so one page is not
 * enough to show them all. Each action is a click followed by a wait on the rows' contents, and
 * the final check confirms the server no longer holds the deleted question.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.ask.activity.ListActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import stubserver.ShuoshuoArea;

public class AskListTest extends ResidentTestCase {

	/** The Q&A list from the main screen, all questions paged, a keyword search (an empty one refused), mine, and deleting mine by long press. */
	@Test
	public void questionsPagedSearchedMineAndDeleted() throws Exception {
		login("13800000001", "123456");
		for (int i = 0; i < 10; i++) ask(3, "邻居的问题" + i, 0, null);
		ask(2, "小区几点关大门？", 0, null);
		int mine = ask(1, "电梯什么时候检修？", 0, null);

		ListActivity list = fromMain(R.id.btnMainMenuZd, ListActivity.class);
		PageListView rows = list.findViewById(R.id.pageListView);
		// Twelve questions are stored, and the first page holds 10 with the newest first, so the
		// resident's own question, added last, is row 0.
		waitFor(() -> contents(rows).size() == 10 && !list.findViewById(R.id.ird_top_loading).isShown());
		assertEquals("电梯什么时候检修？", contents(rows).get(0));
		list.findViewById(R.id.page_list_more).performClick();
		waitFor(() -> contents(rows).size() == 12);
		// "More" loads the last 2 rows, and the oldest question ends the list at row 11.
		assertEquals("邻居的问题0", contents(rows).get(11));

		EditText keyword = list.findViewById(R.id.ask_key_word);
		// A keyword of only spaces is refused with a toast, just like an empty one.
		keyword.setText("  ");
		list.findViewById(R.id.ask_search).performClick();
		assertEquals("请输入要搜索的问题的关键字", ShadowToast.getTextOfLatestToast());
		keyword.setText("大门");
		list.findViewById(R.id.ask_search).performClick();
		waitFor(() -> contents(rows).equals(Arrays.asList("小区几点关大门？")));

		list.findViewById(R.id.btn_hyss).performClick();
		waitFor(() -> contents(rows).equals(Collections.singletonList("电梯什么时候检修？")));
		assertEquals("我的问答", ((TextView) list.findViewById(R.id.lblTitle)).getText().toString());
		// Switching to the resident's own questions clears the keyword field.
		assertEquals("", keyword.getText().toString());
		// The long press uses ChatroomDeleteTest's helper, which calls the list's long-press
		// listener directly.
		ChatroomDeleteTest.longPress(rows, 0);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("删除我的说说", shadowOf(confirm).getTitle().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> contents(rows).isEmpty() && !list.findViewById(R.id.ird_top_loading).isShown());
		assertEquals(list.getString(R.string.success), ShadowToast.getTextOfLatestToast());
		// After the deletion the stub server no longer finds the question's id.
		assertNull(ShuoshuoArea.find(mine));
	}
}
