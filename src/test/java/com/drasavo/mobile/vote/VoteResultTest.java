/*
 * Follows an ended vote from the votes list into its result screen as a logged-in resident and
 * checks the figures built from seed.json's ballots. It then reloads them with no network and
 * opens the full explanation from the shortened remark.
 */
package com.drasavo.mobile.vote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.vote.VoteListData;
import com.drasavo.mobile.authority.CommitteeTestCase;
import com.drasavo.mobile.authority.activity.AuthorityVoteActivity;
import com.drasavo.mobile.vote.activity.VoteExplainActivity;
import com.drasavo.mobile.vote.activity.VoteResultActivity;

import org.junit.Test;

/** An ended vote's result: my choice, participation, each option's share; offline from the cache; the explanation. */
public class VoteResultTest extends CommitteeTestCase {

	@Test
	public void resultShowsMyChoiceParticipationAndShares() throws Exception {
		App app = login("13800000001", "123456");
		AuthorityVoteActivity votes = openVotes();
		ListView rows = (ListView) votes.findViewById(R.id.authority_vote_pageListView);
		waitFor(() -> votes.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE && rows.getAdapter().getCount() > 1);
		// Vote 504 is picked by its topicId, so its position in the list does not matter.
		touchRow(rows, find(rows, item -> ((VoteListData) item).topicId == 504));
		VoteResultActivity result = next(votes, VoteResultActivity.class);
		waitFor(() -> "是否更换物业公司".equals(text(result, R.id.vote_title_result)));

		// seed.json's ballots: residents 1 and 4 for the first option, 2 for the second, of four residents and 415 m²
		assertEquals("我的投票选项是:续聘", text(result, R.id.vote_begin_date_result));
		assertEquals("已参与人数3人,总人数4人,已参与面积320㎡,总面积为415㎡.", text(result, R.id.vote_detail_state));
		assertEquals("是否有效:有效", text(result, R.id.is_valid));
		LinearLayout options = (LinearLayout) result.findViewById(R.id.vote_result_list);
		assertEquals(3, options.getChildCount());
		// Votes are shared over all four residents, not just the three who voted: 2 of 4 gives
		// 50.0%.
		assertEquals("50.0%(2票)", text(options.getChildAt(0), R.id.vote_result_occupier_item_text));
		// Areas divide by the total of 415 m²: 200/415 is 48.19% and 120/415 is 28.92%, and 200 +
		// 120 is the 320 m² taking part.
		assertEquals("48.19%(200.0 ㎡)", text(options.getChildAt(0), R.id.vote_result_area_item_text));
		assertEquals("28.92%(120.0 ㎡)", text(options.getChildAt(1), R.id.vote_result_area_item_text));

		// offline, a reload shows the stored result
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the refresh can only show stored data, yet the first option must
		// read the same as it did online.
		shadowOf(cm).setActiveNetworkInfo(null);
		result.findViewById(R.id.btnRefresh).performClick();
		waitFor(() -> options.getChildCount() == 3);
		assertEquals("50.0%(2票)", text(options.getChildAt(0), R.id.vote_result_occupier_item_text));

		// the long explanation is cut, and a tap shows all of it
		assertTrue(text(result, R.id.vote_remark).endsWith("查看详情..."));
		result.findViewById(R.id.vote_remark).performClick();
		VoteExplainActivity explain = next(result, VoteExplainActivity.class);
		assertEquals(result.getIntent().getStringExtra("remark"), text(explain, R.id.remark));
		// The explanation screen shows the whole remark that the result screen received in its
		// intent, over 250 characters, where the result screen showed it cut.
		assertTrue(text(explain, R.id.remark).length() > 250);
	}
}
