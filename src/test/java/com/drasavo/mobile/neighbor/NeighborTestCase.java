/*
 * Shared set-up and view helpers for the family, neighbour and invite tests. keepState runs before
 * each test and restoreState after it. First the friend-request count and the stub server's
 * friends array are saved, and the friends are reset from the seed file. Afterwards the extra
 * requests are removed and the saved array is put back. Follows are emptied at both ends.
 */
package com.drasavo.mobile.neighbor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.common.adapter.GroupedListAdapter;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import stubserver.NeighborArea;
import stubserver.NoticeArea;

/**
 * What the family, neighbour and organisation tests share. Friends are as seed.json has them during each test
 * (other tests accept friend requests), and friend requests, friends and follows are put back after it.
 */
public abstract class NeighborTestCase extends AppTestCase {
	/**
	 * Size of the request list when the test began; entries past it are the test's own.
	 */
	private int friendRequests;
	private JSONArray friends;

	@Before
	public void keepState() throws Exception {
		friendRequests = NoticeArea.friendRequests.size();
		friends = server.seedArray("friends");
		// A relative path, resolved against the working directory of the test run.
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
		server.seed.put("friends", new JSONObject(seed).getJSONArray("friends"));
		NeighborArea.follows.clear();
	}

	@After
	public void restoreState() throws Exception {
		while (NoticeArea.friendRequests.size() > friendRequests) NoticeArea.friendRequests.remove(friendRequests);
		server.seed.put("friends", friends);
		NeighborArea.follows.clear();
	}

	/** A finger lifted on the view (rows, headers and stars act on ACTION_UP). */
	public static void tap(View v) {
		// Only an ACTION_UP at 0,0 is sent, with no ACTION_DOWN before it.
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** A click on group g of the list, as a finger on its header gives it. */
	public static void clickGroup(ExpandableListView list, int g) {
		View header = list.getExpandableListAdapter().getGroupView(g, false, null, list);
		// The flat position accounts for the rows of groups expanded above g; the id passed is g.
		list.performItemClick(header, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
	}

	/** The number of members of group g, or -1 while none has come. */
	public static int members(ExpandableListView list, int g) {
		java.util.List l = (java.util.List) ((GroupedListAdapter) list.getExpandableListAdapter()).childItems.get(g);
		// -1 separates a group not yet loaded from an empty one, which gives 0.
		return l == null ? -1 : l.size();
	}

	/** The member row of group g as the list shows it. */
	public static View member(ExpandableListView list, int g, int c) {
		return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
	}

	/** The items of a list with a footer (a PageListView). */
	public static int items(ListView list) {
		// Counts without header and footer; it throws ClassCastException if the adapter is not
		// wrapped.
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i as the list builds it for the screen. */
	public static View row(ListView list, int i) {
		// A null convertView makes the adapter build a new view on each call, so this is not the
		// view on screen.
		return list.getAdapter().getView(i, null, list);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
