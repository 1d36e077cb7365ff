package com.drasavo.mobile.vote;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.authority.CommitteeTestCase;
import com.drasavo.mobile.vote.activity.VoteActivity;
import com.drasavo.mobile.vote.activity.VoteListActivity;
import com.drasavo.mobile.vote.activity.VoteResultActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * Job 8: the plain vote list. No line of the app opens VoteListActivity; it is declared, and built here
 * directly: its rows carry the status words, and a tap routes by them.
 */
public class VoteListTest extends CommitteeTestCase {

	@Test
	public void plainListShowsStatusWordsAndRoutesByThem() throws Exception {
		login("13800000001", "123456");
		VoteListActivity list = Robolectric.buildActivity(VoteListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.vote_listView);
		waitFor(() -> list.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 1);
		View later = rows.getAdapter().getView(find(rows, item -> ((VoteListData) item).topicId == 503), null, rows);
		assertEquals("未开始", text(later, R.id.vote_status));
		assertEquals("发起于2099-01-01,参与人数0人", text(later, R.id.vote_detail));

		touchRow(rows, find(rows, item -> ((VoteListData) item).topicId == 504));
		assertEquals(VoteResultActivity.class.getName(), org.robolectric.Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
		touchRow(rows, find(rows, item -> "未投票".equals(((VoteListData) item).status)));
		assertEquals(VoteActivity.class.getName(), org.robolectric.Shadows.shadowOf(list).getNextStartedActivity().getComponent().getClassName());
	}
}
