/*
 * Five rules of the post screens, one per test: the first page kept for offline use, badges
 * counted from broadcasts, the compose screen's limits, a small picture sent without cutting, and
 * a delete the server refuses. Going offline means clearing the active network on the shadow
 * ConnectivityManager. picture and pickFromGallery let the compose tests place a file of a chosen
 * size in the gallery and hand it back to the form as if it had been picked.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity;
import com.drasavo.mobile.shuoshuo.chatroom.activity.NewCommunityActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import stubserver.ShuoshuoArea;

@Config(shadows = FileUriImageViewShadow.class)
public class ChatroomRulesTest extends ChatroomTestCase {

	/** Offline, the list shows the first page kept from the last visit, and says the network is down. */
	@Test
	public void offlineListShowsCachedFirstPage() throws Exception {
		login("13800000001", "123456");
		post(3, "离线也能看到", 0);
		ActivityController<ListActivity> online = Robolectric.buildActivity(ListActivity.class, new Intent()).setup();
		PageListView rows = online.get().findViewById(R.id.pageListView);
		waitFor(() -> contents(rows).contains("离线也能看到"));
		List<String> shown = contents(rows);
		// The first list is fully destroyed, so the offline list starts with nothing but the page
		// that was kept.
		online.pause().stop().destroy();

		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the app sees the device as offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		ListActivity offline = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		PageListView cached = offline.findViewById(R.id.pageListView);
		// Only the kept page can fill the offline list, so it must show the same number of rows
		// the online list showed.
		waitFor(() -> contents(cached).size() == shown.size());
		assertTrue(contents(cached).containsAll(shown));
		assertEquals(offline.getString(R.string.exception_network_detail), ShadowToast.getTextOfLatestToast());
		assertEquals(View.VISIBLE, offline.findViewById(R.id.btnRefresh).getVisibility());
	}

	/** Each countRefresh broadcast adds one to its badge, more than nine shows "new", and its tab clears it. */
	@Test
	public void badgesCountBroadcastsAndClearOnTheirTabs() throws Exception {
		login("13800000001", "123456");
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent()).setup().get();
		TextView replies = list.findViewById(R.id.replyCount), letters = list.findViewById(R.id.letterCount);
		// Two reply broadcasts give "2". Ten letter broadcasts go past nine, so the letters badge
		// shows "new" in red.
		for (int i = 0; i < 2; i++) list.sendBroadcast(new Intent("replyCountRefresh"));
		for (int i = 0; i < 10; i++) list.sendBroadcast(new Intent("letterCountRefresh"));
		waitFor(() -> "2".equals(replies.getText().toString()) && "new".equals(letters.getText().toString()));
		assertEquals(View.VISIBLE, replies.getVisibility());
		assertEquals(Color.RED, letters.getCurrentTextColor());

		list.findViewById(R.id.btn_wdss).performClick();
		// Opening "mine" clears only the replies badge; the letters badge stays until its own tab
		// is opened.
		assertEquals(View.GONE, replies.getVisibility());
		assertEquals(View.VISIBLE, letters.getVisibility());
		list.findViewById(R.id.btn_wdsx).performClick();
		assertEquals(View.GONE, letters.getVisibility());
		assertEquals(0, list.app.retryCount + list.app.errorCount);
	}

	/** The compose screen refuses text over 120 characters, a picture over 200 KB, and sending offline; nothing reaches the server. */
	@Test
	public void composeRefusesLongTextLargePictureAndNoNetwork() throws Exception {
		login("13800000001", "123456");
		ActivityController<NewCommunityActivity> c = Robolectric.buildActivity(NewCommunityActivity.class, new Intent()).setup();
		NewCommunityActivity form = c.get();
		EditText text = form.findViewById(R.id.topic_content);
		int before = ShuoshuoArea.posts.size();
		StringBuilder longText = new StringBuilder();
		// 121 characters is one past the limit, so the counter shows 120 − 121 = -1.
		for (int i = 0; i < 121; i++) longText.append('字');
		text.setText(longText);
		assertEquals("-1", ((TextView) form.findViewById(R.id.lblPrompt)).getText().toString());
		form.findViewById(R.id.btnSend).performClick();
		assertEquals("内容超过120个字符!", ShadowToast.getTextOfLatestToast());

		// a GIF from the gallery is used as it is (not cut), however large, and then refused as too big
		text.setText("动图");
		// The file is 210 × 1024 bytes, over 200 KB: a 20×20 PNG padded with zero bytes.
		File gif = picture("big.gif", 210 * 1024);
		pickFromGallery(c, gif);
		// pickFromGallery has already asserted that no cutter started, so the picture went
		// straight to the form.
		assertEquals(View.VISIBLE, form.findViewById(R.id.img).getVisibility());
		form.findViewById(R.id.btnSend).performClick();
		assertEquals("您选择的图片太大", ShadowToast.getTextOfLatestToast());

		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// The network is dropped only now, so the two earlier refusals came from the text and
		// picture rules, not from being offline.
		shadowOf(cm).setActiveNetworkInfo(null);
		form.findViewById(R.id.btnSend).performClick();
		assertEquals("网络不给力，请稍后再重新操作", ShadowToast.getTextOfLatestToast());
		// None of the three sends stored a post.
		assertEquals(before, ShuoshuoArea.posts.size());
		assertFalse(form.isFinishing());
	}

	/** A small picture from the gallery skips the cutter and is sent as it is. */
	@Test
	public void smallPictureSkipsCutter() throws Exception {
		login("13800000001", "123456");
		ActivityController<NewCommunityActivity> c = Robolectric.buildActivity(NewCommunityActivity.class, new Intent()).setup();
		NewCommunityActivity form = c.get();
		// Size 0 writes only the 20×20 PNG, far below the 50 × 1000 bytes that sent a picture to
		// the cutter in ChatroomPublishTest.
		File small = picture("small.png", 0);
		pickFromGallery(c, small);
		assertEquals(View.VISIBLE, form.findViewById(R.id.img).getVisibility());
		((EditText) form.findViewById(R.id.topic_content)).setText("小图");
		form.findViewById(R.id.btnSend).performClick();
		waitFor(form::isFinishing);
		// The uploaded file has the same length as the picked file.
		assertEquals(small.length(), ((byte[]) server.files.get(String.valueOf(
				ShuoshuoArea.posts.get(ShuoshuoArea.posts.size() - 1).getInt("IMGID")))[0]).length);
	}

	/** A delete that the server refuses (the post is already gone) says so, and the list stays. */
	@Test
	public void deleteRefusedShowsFailure() throws Exception {
		login("13800000001", "123456");
		post(1, "已在别处删掉", 0);
		ListActivity list = Robolectric.buildActivity(ListActivity.class, new Intent().putExtra("type", 3)).setup().get();
		PageListView rows = list.findViewById(R.id.pageListView);
		waitFor(() -> position(rows, "已在别处删掉") >= 0);
		// The post is removed from the server only after the list has shown it, so the row is
		// still there when the delete is refused.
		ShuoshuoArea.posts.removeIf(p -> "已在别处删掉".equals(p.optString("CONTENT")));
		// A long press on the row brings up the confirm dialog.
		ChatroomDeleteTest.longPress(rows, position(rows, "已在别处删掉"));
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> list.getString(R.string.fail).equals(ShadowToast.getTextOfLatestToast()));
		// After the failure, the row is still in the list.
		assertTrue(position(rows, "已在别处删掉") >= 0);
	}

	/**
	 * Writes a 20×20 PNG under DCIM and pads it with zero bytes up to size. A size at or below the
	 * PNG's own length leaves the PNG as it is, and the bytes are PNG whatever extension the name
	 * has.
	 */
	private static File picture(String name, int size) throws Exception {
		File f = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
		f.getParentFile().mkdirs();
		try (FileOutputStream out = new FileOutputStream(f)) {
			byte[] png = png(20, 20);
			out.write(png);
			if (size > png.length) out.write(new byte[size - png.length]);
		}
		return f;
	}

	/** The picker dialog's gallery row, the picture returned by the gallery, and the form shown again. */
	private static void pickFromGallery(ActivityController<NewCommunityActivity> c, File picture) {
		NewCommunityActivity form = c.get();
		form.findViewById(R.id.btnSelectPic).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.getby_local).performClick();
		Intent pick = shadowOf(form).getNextStartedActivity();
		// Pausing before the result and resuming after it follows the order an activity gets when
		// it comes back from another.
		c.pause();
		shadowOf(form).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		c.resume();
		// No activity started after the pick, so the form took the picture as it is, without the
		// cutter.
		assertEquals(null, shadowOf(form).peekNextStartedActivity());
	}
}
