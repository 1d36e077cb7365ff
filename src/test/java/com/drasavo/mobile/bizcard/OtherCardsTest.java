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
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TabHost;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.badge.NoticeCounts;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.model.notice.Notice;
import com.drasavo.mobile.bizcard.activity.DetailActivity;
import com.drasavo.mobile.bizcard.request.OccupierFetchRequest;
import com.drasavo.mobile.common.TargetSdkContextShadow;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSystemClock;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.NoticeArea;

@Config(shadows = TargetSdkContextShadow.class)
public class OtherCardsTest extends BizcardTestCase {

	private static NoticeCounts item(int occupierId, int bizcardId) {
		NoticeCounts counts = new NoticeCounts();
		counts.messageCount = occupierId;
		counts.noticeCount = bizcardId;
		return counts;
	}

	/** Stores a resident's cards on the phone, as the lists that pass cards to DetailActivity do. */
	private static void storeCards(int occupierId) throws Exception {
		final boolean[] done = { false };
		new OccupierFetchRequest(new HttpCallback() {
			@Override
			public void onResult(String tag, Object result) {
				done[0] = true;
			}

			@Override
			public void onError(String tag, String message) {
				throw new AssertionError(message);
			}
		}, occupierId).checkNetwork();
		waitFor(() -> done[0]);
	}

	/** Job 6: a stranger's card fetched by occupier; the add-friend request reaches his friend requests. */
	@Test
	public void strangersCardAndFriendRequest() throws Exception {
		App app = login("13800000001", "123456");
		Intent open = new Intent(app, DetailActivity.class).putExtra("showSingle", true).putExtra("occupierId", 2)
				.putExtra("bizcardId", 102);
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, open).setup().get();
		waitFor(() -> detail.findViewById(R.id.ird_top_loading).getVisibility() == View.GONE);
		assertEquals("娜娜", text(detail, R.id.lblTitle));
		assertEquals("喜欢养花", text(detail, R.id.occupier_detail_signature));
		assertEquals(View.GONE, detail.findViewById(R.id.bottom_btns).getVisibility());

		detail.findViewById(R.id.btnMore).performClick();
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.req_send_content)).setText("你好，我是1号楼的张伟");
		ask.findViewById(R.id.req_send).performClick();
		waitFor(() -> "您的好友申请发送成功".equals(ShadowToast.getTextOfLatestToast()));
		JSONObject sent = NoticeArea.friendRequests.get(NoticeArea.friendRequests.size() - 1);
		assertEquals(1, sent.getInt("fromOccupierId"));
		assertEquals(2, sent.getInt("toOccupierId"));
		assertEquals("你好，我是1号楼的张伟", sent.getString("content"));

		// resident 2 (given a password here; seed has none yet) finds it among the friend requests of his main screen
		server.world.resident(2).put("pwd", server.world.resident(1).getString("pwd"));
		login("13800000002", "123456");
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("0")).getContentAsIntent();
		MainActivity main = Robolectric.buildActivity(MainActivity.class, tab).setup().get();
		waitFor(() -> main.findViewById(R.id.friend_listView) != null && ((ListView) main.findViewById(R.id.friend_listView)).getAdapter() != null);
		ListView requests = main.findViewById(R.id.friend_listView);
		List<String> titles = new ArrayList<>();
		for (int i = 0; i < requests.getAdapter().getCount(); i++) titles.add(((Notice) requests.getAdapter().getItem(i)).title);
		assertTrue(titles.toString(), titles.contains("您的邻居=张伟=请求加您为好友"));
	}

	/** Job 6: a list passed through App.pendingList; swiping; call, SMS and letter follow each card's contact modes. */
	@Test
	public void cardListFollowsContactModes() throws Exception {
		App app = login("13800000001", "123456");
		server.world.resident(2).getJSONObject("bizcard").put("chatModePhone", 0);
		storeCards(3);
		storeCards(2);
		List<NoticeCounts> list = new ArrayList<>();
		list.add(item(3, 103));
		list.add(item(2, 102));
		app.pendingList = list;
		DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, new Intent(app, DetailActivity.class)
				.putExtra("index", 0)).setup().get();
		waitFor(() -> "业委会王主任".equals(text(detail, R.id.lblTitle)));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_gallery_left).getVisibility());
		assertTrue(detail.findViewById(R.id.btn_dial).isClickable());
		detail.findViewById(R.id.btn_dial).performClick();
		assertEquals("tel:13800000003", shadowOf(detail).getNextStartedActivity().getDataString());
		detail.findViewById(R.id.btn_shuoshuo).performClick();
		Intent letter = shadowOf(detail).getNextStartedActivity();
		assertEquals(OneToOneActivity.class.getName(), letter.getComponent().getClassName());
		assertEquals(3, letter.getIntExtra("contactOccupierId", 0));

		Gallery gallery = detail.findViewById(R.id.gallery);
		gallery.onFling(null, null, -2000, 0);
		// the fling's frames, 16 ms apart, until it stops
		for (int i = 0; i < 300 && !shadowOf(Looper.getMainLooper()).isIdle(); i++) {
			ShadowSystemClock.advanceBy(Duration.ofMillis(16));
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		waitFor(() -> "娜娜".equals(text(detail, R.id.lblTitle)));
		assertEquals(View.INVISIBLE, detail.findViewById(R.id.img_gallery_right).getVisibility());
		assertFalse(detail.findViewById(R.id.btn_dial).isClickable());
		assertTrue(detail.findViewById(R.id.btn_message).isClickable());
		detail.findViewById(R.id.btn_message).performClick();
		assertEquals("smsto:13800000002", shadowOf(detail).getNextStartedActivity().getDataString());
	}
}
