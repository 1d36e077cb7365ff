/*
 * Logs in as a resident and opens the committee members' screen. It checks the one row, the count
 * label, the copy kept for offline use, and that a tap opens the card screen on the tapped member.
 */
package com.drasavo.mobile.authority;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.model.authority.AuthorityBizcardRel;
import com.drasavo.mobile.authority.activity.AuthorityListActivity;
import com.drasavo.mobile.bizcard.activity.DetailActivity;

import org.junit.Test;

/** The committee members of my community, cached, and a tap that opens their cards. */
public class CommitteeMembersTest extends CommitteeTestCase {

	@Test
	public void membersListedCachedAndOpenTheirCards() throws Exception {
		App app = login("13800000001", "123456");
		AuthorityListActivity list = openCommittee();
		// The list sits inside the alllistView container and is found within it by its own id.
		ListView rows = (ListView) list.findViewById(R.id.alllistView).findViewById(R.id.listView);
		waitFor(() -> list.findViewById(R.id.btnRefresh).getVisibility() == View.VISIBLE);

		// the one role-0 resident of community 1, with the card the server sent, kept for offline
		assertEquals(1, rows.getAdapter().getCount());
		// The count label shows the number followed by a closing bracket.
		assertEquals("1)", text(list, R.id.biz_count_total));
		// The stored relations for this login hold the one member, which is what the list can show
		// offline.
		assertEquals(1, AuthorityBizcardRel.getByLogin(app, 1, 1).size());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("业委会王主任", ((TextView) row.findViewById(R.id.occupier_nickname)).getText().toString());
		assertEquals(View.VISIBLE, row.findViewById(R.id.ice_v).getVisibility());

		// a tap hands the members to the card screen, which shows the tapped one's card
		rows.performItemClick(row, 0, 0);
		// The tap leaves an entry in the app's pending list before the card screen starts; its
		// message count is 3 here.
		assertEquals(Integer.valueOf(3), ((NoticeCounts) app.pendingList.get(0)).messageCount);
		DetailActivity cards = next(list, DetailActivity.class);
		waitFor(() -> "业委会王主任".equals(text(cards, R.id.lblTitle)));
	}
}
