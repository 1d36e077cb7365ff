package com.drasavo.mobile.neighbor;

import android.view.MotionEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.HeaderViewListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.common.adapter.GroupedListAdapter;

import org.junit.After;
import org.junit.Before;

import stubserver.NeighborArea;
import stubserver.NoticeArea;

/** What the family, neighbour and organisation tests share; puts friend requests and follows back after each test. */
public abstract class NeighborTestCase extends AppTestCase {
	private int friendRequests;

	@Before
	public void keepState() {
		friendRequests = NoticeArea.friendRequests.size();
	}

	@After
	public void restoreState() {
		while (NoticeArea.friendRequests.size() > friendRequests) NoticeArea.friendRequests.remove(friendRequests);
		NeighborArea.follows.clear();
	}

	/** A finger lifted on the view (rows, headers and stars act on ACTION_UP). */
	public static void tap(View v) {
		v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** A click on group g of the list, as a finger on its header gives it. */
	public static void clickGroup(ExpandableListView list, int g) {
		View header = list.getExpandableListAdapter().getGroupView(g, false, null, list);
		list.performItemClick(header, list.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), g);
	}

	/** The number of members of group g, or -1 while none has come. */
	public static int members(ExpandableListView list, int g) {
		java.util.List l = (java.util.List) ((GroupedListAdapter) list.getExpandableListAdapter()).childItems.get(g);
		return l == null ? -1 : l.size();
	}

	/** The member row of group g as the list shows it. */
	public static View member(ExpandableListView list, int g, int c) {
		return list.getExpandableListAdapter().getChildView(g, c, false, null, list);
	}

	/** The items of a list with a footer (a PageListView). */
	public static int items(ListView list) {
		return ((HeaderViewListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
	}

	/** Row i as the list builds it for the screen. */
	public static View row(ListView list, int i) {
		return list.getAdapter().getView(i, null, list);
	}

	public static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}
}
