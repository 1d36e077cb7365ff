/*
 * Opens the post list from the menu, then checks its paging, the building filter and the three
 * other tabs. Thirteen posts are sent beforehand: one each by residents 2, 3 and 1, then ten more
 * by resident 3. The first page of ten therefore holds only the last ten, and the earlier three
 * arrive on the second page. The filter and tab checks rely on which resident wrote which post.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.MenuActivity;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

public class ChatroomListTest extends ChatroomTestCase {

	/** The post list from the menu's posts entry, its four tabs, the building filter and paging. */
	@Test
	public void listTabsBlockFilterAndPaging() throws Exception {
		login("13800000001", "123456");
		post(2, "二号楼的说说", 0);
		post(3, "好友王主任的说说", 0);
		post(1, "我自己的说说", 0);
		// These ten are sent last, so they fill the first page and push the three earlier posts
		// onto the next one.
		for (int i = 0; i < 10; i++) post(3, "翻页用的说说" + i, 0);

		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.btnShuoshuo).performClick();
		Intent open = shadowOf(menu).getNextStartedActivity();
		assertEquals(ListActivity.class.getName(), open.getComponent().getClassName());
		ListActivity list = Robolectric.buildActivity(ListActivity.class, open).setup().get();
		PageListView rows = list.findViewById(R.id.pageListView);
		// The first page holds exactly ten rows, the ten newest posts.
		waitFor(() -> contents(rows).size() == 10);
		assertTrue(contents(rows).contains("翻页用的说说9"));

		// the next page, from the list's "more" footer
		View more = list.findViewById(R.id.page_list_more);
		assertEquals(View.VISIBLE, more.getVisibility());
		more.performClick();
		waitFor(() -> contents(rows).contains("二号楼的说说"));
		assertTrue(contents(rows).contains("我自己的说说"));

		// the building filter in the title: only the posts of residents of 1号楼
		TextView title = list.findViewById(R.id.lblTitle);
		title.performClick();
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		ListView blocks = popup.getContentView().findViewById(R.id.type_listview);
		assertEquals(2, blocks.getAdapter().getCount());
		// Position 1 of the popup is picked, and the title then shows that entry's name.
		blocks.performItemClick(blocks.getAdapter().getView(1, null, blocks), 1, 1);
		assertEquals("1号楼", title.getText().toString());
		// The filtered reload has to finish before the footer asks for its next page.
		waitFor(() -> !list.findViewById(R.id.ird_top_loading).isShown());
		more.performClick();
		waitFor(() -> contents(rows).contains("我自己的说说"));
		// Resident 2's post must stay filtered out, even on the second page.
		assertFalse(contents(rows).contains("二号楼的说说"));

		// friends: resident 3 only; mine: resident 1 only; letters: the conversations
		list.findViewById(R.id.btn_hyss).performClick();
		waitFor(() -> !contents(rows).isEmpty() && !contents(rows).contains("我自己的说说"));
		assertTrue(contents(rows).contains("翻页用的说说9"));
		list.findViewById(R.id.btn_wdss).performClick();
		waitFor(() -> contents(rows).contains("我自己的说说"));
		List<String> mine = contents(rows);
		assertFalse(mine.contains("好友王主任的说说"));
		list.findViewById(R.id.btn_wdsx).performClick();
		// contents counts only Shuoshuo items, so it is empty when the letters tab shows no posts.
		waitFor(() -> contents(rows).isEmpty());
		// On the letters tab the new-post button is hidden and the title changes.
		assertEquals(View.GONE, list.findViewById(R.id.btnNewShuoshuo).getVisibility());
		assertEquals("私信", title.getText().toString());
	}
}
