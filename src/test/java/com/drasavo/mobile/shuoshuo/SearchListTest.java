/*
 * Exercises the notice search screen opened from the main screen's button. The test posts eleven
 * notices for organisation 2, plus one for organisation 3 by resident 4. It then checks the first
 * page, a keyword search with surrounding spaces, paging of a keyword's results, and that
 * organisation 3's notice never shows. Tapping a row must open NoticeDetailActivity for a notice
 * already stored on the phone. names reads titles from the adapter and is reused by
 * SearchRulesTest.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.org.Notice;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.org.activity.NoticeDetailActivity;
import com.drasavo.mobile.shuoshuo.search.activity.ListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchListTest extends ResidentTestCase {

	/** The notice search from the main screen: every notice of my community's organisations, a keyword's notices paged, kept on the phone, a tap opening one. */
	@Test
	public void noticesSearchedPagedKeptAndOpened() throws Exception {
		App app = login("13800000001", "123456");
		// The notices are numbered 0 to 10, so a page of ten leaves exactly one for More.
		for (int i = 0; i < 11; i++) notice(1, 2, "秋季联赛通知" + i, "秋季联赛第" + i + "轮在会所进行");
		notice(4, 3, "翠湖小区秋季联赛通知", "另一个小区的通知");

		ListActivity list = fromMain(R.id.btnDdgl, ListActivity.class);
		PageListView rows = list.findViewById(R.id.pageListView);
		waitFor(() -> names(rows).size() == 10 && !list.findViewById(R.id.ird_top_loading).isShown());
		// Newest first: notice 10 heads the first page.
		assertEquals("秋季联赛通知10", names(rows).get(0));

		EditText keyword = list.findViewById(R.id.ask_key_word);
		// The keyword is padded with spaces. Its only match is a notice this test did not post, so
		// it comes from the stub server's own data.
		keyword.setText(" 水箱 ");
		list.findViewById(R.id.ask_search).performClick();
		waitFor(() -> names(rows).equals(Collections.singletonList("七月份水箱清洗通知")));
		keyword.setText("秋季联赛");
		list.findViewById(R.id.ask_search).performClick();
		waitFor(() -> names(rows).size() == 10 && names(rows).get(0).equals("秋季联赛通知10"));
		list.findViewById(R.id.page_list_more).performClick();
		waitFor(() -> names(rows).size() == 11);
		// Organisation 3's notice contains the keyword but must not be listed.
		assertFalse(names(rows).contains("翠湖小区秋季联赛通知"));

		int at = names(rows).indexOf("秋季联赛通知0");
		rows.performItemClick(rows.getAdapter().getView(at, null, rows), at, at);
		Intent open = shadowOf(list).getNextStartedActivity();
		assertEquals(NoticeDetailActivity.class.getName(), open.getComponent().getClassName());
		// The sid extra already finds the notice stored on the phone before the detail screen
		// opens.
		assertNotNull(Notice.getBySId(app, open.getIntExtra("sid", 0)));
		NoticeDetailActivity notice = Robolectric.buildActivity(NoticeDetailActivity.class, open).setup().get();
		assertEquals("秋季联赛通知0", ((TextView) notice.findViewById(R.id.notice_title)).getText().toString());
		assertEquals("秋季联赛第0轮在会所进行", ((TextView) notice.findViewById(R.id.notice_content)).getText().toString().trim());
		assertEquals("失效时间:2030-01-31", ((TextView) notice.findViewById(R.id.notice_deadline)).getText().toString());
	}

	/** The titles of the notices that the list shows. */
	static List<String> names(PageListView list) {
		List<String> out = new ArrayList<String>();
		// Rows that are not Notice items are skipped, so the result holds only notice titles, in
		// list order.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof Notice) out.add(((Notice) item).name);
		}
		return out;
	}
}
