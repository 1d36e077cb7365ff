/*
 * Checks other residents' cards. One case opens a stranger's card by id in DetailActivity, sends
 * him a friend request, and then logs in as him to find it among his friend requests. The other
 * opens a family member's card from the neighbor family list, checks that its dial, message and
 * letter buttons follow his saved contact modes, and flings the gallery to resident 1's own card.
 * Sent requests are read from NoticeArea, and the family-list helpers come from FamilyTest and
 * NeighborTestCase.
 */
package com.drasavo.mobile.bizcard;

import static com.drasavo.mobile.bizcard.MyCardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.notice.Notice;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.neighbor.FamilyTest;
import com.drasavo.mobile.neighbor.NeighborTestCase;
import com.drasavo.mobile.neighbor.activity.ExpandListFamilyActivity;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.NoticeArea;

public class OtherCardsTest extends BizcardTestCase {

	/** A stranger's card fetched by occupier; the add-friend request reaches his friend requests. */
	@Test
	public void strangersCardAndFriendRequest() throws Exception {
		App app = login("13800000001", "123456");
		// showSingle opens one card, chosen by occupierId 2 and bizcardId 102, which the screen
		// loads before its loading indicator goes.
		Intent open = new Intent(app, DetailActivity.class).putExtra("showSingle", true).putExtra("occupierId", 2)
				.putExtra("bizcardId", 102);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		waitFor(() -> detail.findViewById(R.id.ird_top_loading).getVisibility() == View.GONE);
		assertEquals("娜娜", text(detail, R.id.lblTitle));
		assertEquals("喜欢养花", text(detail, R.id.occupier_detail_signature));
		// The bottom button row is hidden on this single stranger's card.
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_btns).getVisibility());

		detail.findViewById(R.id.btnMore).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.req_send_content)).setText("你好，我是1号楼的张伟");
		ask.findViewById(R.id.req_send).performClick();
		waitFor(() -> "您的好友申请发送成功".equals(ShadowToast.getTextOfLatestToast()));
		// The newest request is the last one appended; BizcardTestCase trims it off after the
		// test.
		JSONObject sent = NoticeArea.friendRequests.get(NoticeArea.friendRequests.size() - 1);
		assertEquals(1, sent.getInt("fromOccupierId"));
		assertEquals(2, sent.getInt("toOccupierId"));
		assertEquals("你好，我是1号楼的张伟", sent.getString("content"));

		// resident 2 (given a password here; seed has none yet) finds it among the friend requests of his main screen
		server.world.resident(2).put("pwd", server.world.resident(1).getString("pwd"));
		login("13800000002", "123456");
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// The frame's first tab, tag 0, is backed by an intent; that intent is used to build the
		// main screen the tab would show.
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("0")).getContentAsIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
		// The friend list is filled after a fetch, so the wait is for the list view and its
		// adapter to exist.
		waitFor(() -> main.findViewById(R.id.friend_listView) != null && ((ListView) main.findViewById(R.id.friend_listView)).getAdapter() != null);
		ListView requests = main.findViewById(R.id.friend_listView);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < requests.getAdapter().getCount(); i++) titles.add(((Notice) requests.getAdapter().getItem(i)).title);
		// On failure, the assertion message lists the titles actually found.
		assertTrue(titles.toString(), titles.contains("您的邻居=张伟=请求加您为好友"));
	}

	/** A family member's card opened from his row; swiping to mine; call, SMS and letter follow each card's contact modes, and none is offered on my own. */
	@Test
	public void cardListFollowsContactModes() throws Exception {
		// Turning off resident 3's SMS mode before login is what makes the message button
		// unclickable on his card below.
		server.world.resident(3).getJSONObject("bizcard").put("chatModeSms", 0);
		App app = login("13800000001", "123456");
		ExpandListFamilyActivity family = FamilyTest.openFamily();
		ExpandableListView list = family.findViewById(R.id.expandList);
		// Three family groups are expected; the first is expanded and loads two members, with
		// resident 3 at position 1.
		waitFor(() -> list.getExpandableListAdapter() != null && list.getExpandableListAdapter().getGroupCount() == 3);
		NeighborTestCase.clickGroup(list, 0);
		waitFor(() -> NeighborTestCase.members(list, 0) == 2);
		View wang = NeighborTestCase.member(list, 0, 1);
		// The tap waits until bizcard 103 is in the local store.
		waitFor(() -> Bizcard.getByBizcardId(app, 103) != null);
		NeighborTestCase.tap(wang);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, shadowOf(family).getNextStartedActivity()).setup().get();
		waitFor(() -> "业委会王主任".equals(text(detail, R.id.lblTitle)));
		// The right arrow is hidden on this card, and the left one after the fling, so the gallery
		// holds these two cards with resident 1's own card first.
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_gallery_right).getVisibility());
		assertTrue(detail.findViewById(R.id.btn_dial).isClickable());
		detail.findViewById(R.id.btn_dial).performClick();
		// Dial starts an intent for the card's number as a tel: URI.
		assertEquals("tel:13800000003", shadowOf(detail).getNextStartedActivity().getDataString());
		assertFalse(detail.findViewById(R.id.btn_message).isClickable());
		detail.findViewById(R.id.btn_shuoshuo).performClick();
		Intent letter = shadowOf(detail).getNextStartedActivity();
		assertEquals(OneToOneActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals(3, letter.getIntExtra("contactOccupierId", 0));

		Gallery gallery = detail.findViewById(R.id.gallery);
		// onFling is called directly with null events; a positive x velocity moves towards the
		// previous card, and the loop below, capped at 300 frames, gives it at most 300 × 16 =
		// 4800 ms of clock time.
		gallery.onFling(null, null, 2000, 0);
		// the fling's frames, 16 ms apart, until it stops
		for (int i = 0; i < 300 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		waitFor(() -> "老张".equals(text(detail, R.id.lblTitle)));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_gallery_left).getVisibility());
		// On resident 1's own card, neither dial nor message is clickable.
		assertFalse(detail.findViewById(R.id.btn_dial).isClickable());
		assertFalse(detail.findViewById(R.id.btn_message).isClickable());
	}
}
