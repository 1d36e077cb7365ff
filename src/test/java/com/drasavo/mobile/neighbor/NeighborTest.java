/*
 * Exercises the neighbours screen, opened the way the family screen's last group opens it.
 * Buildings are groups whose residents load on expand. A tap opens a card for a friend but an
 * add-friend dialog for anyone else. The search box filters the residents already loaded as one
 * types, and switching to the cloud search asks the server instead. NoticeArea records the friend
 * requests, and NeighborTestCase removes them after each test, so the second test's repeat is
 * refused only within that test.
 */
package com.drasavo.mobile.neighbor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.neighbor.activity.ExpandListFamilyActivity;
import com.drasavo.mobile.neighbor.activity.ExpandListNeighborActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.NoticeArea;

public class NeighborTest extends NeighborTestCase {

	/** The neighbours screen, as the family screen's last group (左邻右舍) opens it. */
	static ExpandListNeighborActivity openNeighbors() throws Exception {
		ExpandListFamilyActivity family = FamilyTest.openFamily();
		ExpandableListView groups = family.findViewById(R.id.expandList);
		waitFor(() -> groups.getExpandableListAdapter() != null && groups.getExpandableListAdapter().getGroupCount() == 3);
		// The last group's header starts the neighbours activity instead of expanding; its intent
		// is built into a fresh activity.
		tap(groups.getExpandableListAdapter().getGroupView(2, false, null, groups));
		Intent open = shadowOf(family).getNextStartedActivity();
		return Robolectric.buildActivity(ExpandListNeighborActivity.class, open).setup().get();
	}

	/** Buildings and their residents, a friend's card, a friend request to a non-friend, the local and the cloud search. */
	@Test
	public void neighboursByBuildingAndSearch() throws Exception {
		login("13800000001", "123456");
		ExpandListNeighborActivity screen = openNeighbors();
		ExpandableListView list = screen.findViewById(R.id.expandList);
		// Two groups, one per building.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		View building = list.getExpandableListAdapter().getGroupView(0, false, null, list);
		// The name and the count are separate labels, joined here: "1号楼" and "(2)".
		assertEquals("1号楼(2)", text(building, R.id.block_name) + text(building, R.id.block_total_count));

		// 2号楼: 李娜 is no friend: the add-friend dialog sends a request
		clickGroup(list, 1);
		waitFor(() -> members(list, 1) == 1);
		tap(member(list, 1, 0));
		Dialog add = ShadowDialog.getLatestDialog();
		((EditText) add.findViewById(R.id.req_send_content)).setText("我是1号楼的张伟");
		add.findViewById(R.id.req_send).performClick();
		waitFor(() -> "您的好友申请发送成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject request = NoticeArea.friendRequests.get(NoticeArea.friendRequests.size() - 1);
		// 2 is the id of the resident tapped in building 2.
		assertEquals(2, request.getInt("toOccupierId"));
		assertEquals("我是1号楼的张伟", request.getString("content"));

		// the local search as one types, over the residents loaded so far; then the cloud search
		EditText search = screen.findViewById(R.id.neighbor_invite_search_input);
		ListView found = screen.findViewById(R.id.search_listView);
		search.setText("娜");
		assertEquals(View.VISIBLE, found.getVisibility());
		assertEquals("娜娜", text(row(found, 0), R.id.occupier_nickname));
		// "王" finds nobody yet: the friend in building 1 is not loaded until that group is
		// expanded below.
		search.setText("王");
		assertEquals(View.VISIBLE, screen.findViewById(R.id.showNoFound).getVisibility());
		// cloud_text switches the search to the server; the cancel button then sends the text.
		screen.findViewById(R.id.cloud_text).performClick();
		screen.findViewById(R.id.neighbor_invite_btn_search_cancel).performClick();
		// The list reappears once the server's answer is shown.
		waitFor(() -> found.getVisibility() == View.VISIBLE);
		assertEquals(1, found.getAdapter().getCount());
		assertEquals("业委会王主任", text(row(found, 0), R.id.occupier_nickname));
		// Clears the search before the groups are used again.
		search.setText("");

		// 1号楼: me and my friend 王强, whose card opens
		clickGroup(list, 0);
		waitFor(() -> members(list, 0) == 2);
		// Member 1 of building 1 is the friend, shown by nickname.
		assertEquals("业委会王主任", text(member(list, 0, 1), R.id.occupier_nickname));
		tap(member(list, 0, 1));
		Intent card = shadowOf(screen).getNextStartedActivity();
		assertEquals(DetailActivity.class.getName(), card.getComponent().getClassName());
		// A friend's tap starts the card with checkFriend set; no dialog is shown.
		assertEquals(true, card.getBooleanExtra("checkFriend", false));
	}

	/** A second request to the same neighbour is refused; a cloud search that finds nobody says so. */
	@Test
	public void repeatedRequestRefusedAndCloudSearchWithoutResult() throws Exception {
		login("13800000001", "123456");
		ExpandListNeighborActivity screen = openNeighbors();
		ExpandableListView list = screen.findViewById(R.id.expandList);
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 2);
		clickGroup(list, 1);
		waitFor(() -> members(list, 1) == 1);
		// The same request twice: the first succeeds and the second is refused as a repeat. Each
		// toast is awaited before the next tap.
		for (String toast : new String[] { "您的好友申请发送成功", "您的好友申请发送失败,请重新尝试" }) {
			tap(member(list, 1, 0));
			// Sent with the dialog's content left empty.
			ShadowDialog.getLatestDialog().findViewById(R.id.req_send).performClick();
			waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
		}

		screen.findViewById(R.id.cloud_text).performClick();
		((EditText) screen.findViewById(R.id.neighbor_invite_search_input)).setText("没有这个人");
		screen.findViewById(R.id.neighbor_invite_btn_search_cancel).performClick();
		// Waits until the latest dialog has closed after the empty answer.
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.showNoFound).getVisibility());
		// No matches: the note shows and the result list is hidden.
		assertEquals(View.GONE, screen.findViewById(R.id.search_listView).getVisibility());
	}
}
