/*
 * Checks the family screen reached through the home frame's second tab. It has three groups; only
 * one is expanded at a time, and each loads its members when opened. The frequent-contacts group
 * is built from the phone's call log, which the first test supplies through a content provider
 * under the call_log authority, and matched against residents. Without that provider the group
 * opens empty. A member tap starts the card screen, checked through the started intent.
 */
package com.drasavo.mobile.neighbor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TabHost;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.neighbor.activity.ExpandListFamilyActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import stubphone.PhoneContacts;

public class FamilyTest extends NeighborTestCase {

	/** The home frame's second tab opens the family screen (as FrameActivity sets it up). */
	public static ExpandListFamilyActivity openFamily() {
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// Reads the intent of the tab tagged "1" from the tab host and builds the family activity
		// from it directly.
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("1")).getContentAsIntent();
		return Robolectric.buildActivity(ExpandListFamilyActivity.class, tab).setup().get();
	}

	/** Family and friends, the frequent contacts from the call log, one group open at a time, a member's card. */
	@Test
	public void familyAndFrequentContactsGroups() throws Exception {
		App app = login("13800000001", "123456");
		PhoneContacts calls = Robolectric.setupContentProvider(PhoneContacts.class, "call_log");
		// A minimal calls table: a number and a date for each call.
		calls.db.execSQL("create table calls (number text, date integer)");
		// One number is formatted with country code and dashes, the other belongs to no resident;
		// the group below ends with one member.
		calls.db.execSQL("insert into calls values ('+86 138-0000-0002', 2), ('13900000000', 1)");

		ExpandListFamilyActivity family = openFamily();
		ExpandableListView list = family.findViewById(R.id.expandList);
		// The adapter is set and holds three groups once the screen is ready.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
		assertEquals("我的家人(", text(list.getExpandableListAdapter().getGroupView(0, false, null, list), R.id.block_name));
		assertEquals("常用联系人", text(list.getExpandableListAdapter().getGroupView(1, false, null, list), R.id.block_name));
		assertEquals("左邻右舍", text(list.getExpandableListAdapter().getGroupView(2, false, null, list), R.id.block_name));

		// my family: me first, then my friend 王强 (friend request 902 accepted)
		clickGroup(list, 0);
		// members is -1 until the group's list arrives, so waiting for 2 waits for the load.
		waitFor(() -> members(list, 0) == 2);
		assertEquals("老张", text(member(list, 0, 0), R.id.occupier_nickname));
		assertEquals("业委会王主任", text(member(list, 0, 1), R.id.occupier_nickname));

		// the frequent contacts: the call log's numbers that belong to residents; the family group closes
		clickGroup(list, 1);
		waitFor(() -> members(list, 1) == 1);
		assertEquals("娜娜", text(member(list, 1, 0), R.id.occupier_nickname));
		// Opening group 1 collapsed group 0.
		assertEquals(false, list.isGroupExpanded(0));
		assertEquals(true, list.isGroupExpanded(1));

		// a member's card
		tap(member(list, 1, 0));
		Intent card = shadowOf(family).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), card.getComponent().getClassName());
		// The card gets index 0, and the app's pendingList holds one entry after the tap.
		assertEquals(0, card.getIntExtra("index", -1));
		assertEquals(1, app.pendingList.size());
		// The test closes the provider's database itself.
		calls.db.close();
	}

	/** An empty call log: the frequent-contacts group opens empty, with a note, and nothing is asked of the server. */
	@Test
	public void emptyCallLogGivesNoContacts() throws Exception {
		login("13800000001", "123456");
		ExpandListFamilyActivity family = openFamily();
		ExpandableListView list = family.findViewById(R.id.expandList);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
		clickGroup(list, 1);
		assertEquals("常用联系人列表为空", ShadowToast.getTextOfLatestToast());
		// 0, not -1: an empty member list was set for the group.
		assertEquals(0, members(list, 1));
		assertEquals(View.VISIBLE, family.findViewById(R.id.btnRefresh).getVisibility());
	}
}
