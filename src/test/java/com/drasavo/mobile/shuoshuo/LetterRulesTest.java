/*
 * Covers the conversation screen's refusals and offline behaviour, each test opening
 * OneToOneActivity for one contact. Empty or over-long text must only raise a toast and leave
 * LetterArea empty. A letter to a contact the server does not know stays in the list marked
 * failed. A conversation loaded once online is shown again from the phone when no network is
 * active.
 */
package com.drasavo.mobile.shuoshuo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.widget.EditText;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.shuoshuo.Shuoshuo;
import com.drasavo.mobile.common.view.PageListView;
import com.drasavo.mobile.shuoshuo.letter.activity.OneToOneActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import stubserver.LetterArea;

public class LetterRulesTest extends ResidentTestCase {

	/**
	 * Opens the conversation with the given contact id directly, skipping the letters tab, with
	 * the activity fully set up.
	 */
	private static OneToOneActivity open(int contact) {
		return Robolectric.buildActivity(OneToOneActivity.class, new Intent().putExtra("contactOccupierId", contact)).setup().get();
	}

	/** An empty letter and one over 120 characters are refused and nothing is sent; leaving with unsent text asks first. */
	@Test
	public void refusalsAndLeavingWithUnsentText() throws Exception {
		login("13800000001", "123456");
		OneToOneActivity talk = open(3);
		EditText text = talk.findViewById(R.id.lblContent);
		talk.findViewById(R.id.btnSend).performClick();
		assertEquals("发送内容不能为空!", ShadowToast.getTextOfLatestToast());
		StringBuilder longText = new StringBuilder();
		// 121 characters is one over the limit the toast names.
		for (int i = 0; i < 121; i++) longText.append('字');
		text.setText(longText);
		talk.findViewById(R.id.btnSend).performClick();
		assertEquals("您发送的内容超过120个字符,请删减后发送!", ShadowToast.getTextOfLatestToast());
		// Pending work is allowed to settle before LetterArea is checked, so a send in flight
		// would already have reached the server.
		waitFor(() -> talk.findViewById(R.id.btnRefresh).isShown());
		assertTrue(LetterArea.letters.isEmpty());

		talk.findViewById(R.id.btnReturn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("您确定放弃当前的编辑?", shadowOf(ask).getMessage().toString());
		// The negative button keeps the text: the dialog closes and the screen stays open.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(() -> !ask.isShowing());
		assertFalse(talk.isFinishing());
		talk.findViewById(R.id.btnReturn).performClick();
		// The positive button drops the text and finishes the screen.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(talk::isFinishing);
	}

	/** A letter that the server refuses (no such resident) stays in the list marked failed. */
	@Test
	public void refusedLetterMarkedFailed() throws Exception {
		login("13800000001", "123456");
		// Contact 99 has no resident on the stub server, so the server refuses the letter.
		OneToOneActivity talk = open(99);
		PageListView rows = talk.findViewById(R.id.shuoshuo_pageListView);
		((EditText) talk.findViewById(R.id.lblContent)).setText("在吗？");
		talk.findViewById(R.id.btnSend).performClick();
		waitFor(() -> "发送失败!".equals(ShadowToast.getTextOfLatestToast()));
		Shuoshuo failed = (Shuoshuo) rows.getAdapter().getItem(0);
		assertEquals("在吗？", failed.content);
		// saveStatus 2 marks a failed letter, while LetterSendTest sees 1 for a pending one.
		assertEquals(2, failed.saveStatus.intValue());
		assertTrue(LetterArea.letters.isEmpty());
	}

	/** Offline, the conversation shows the letters kept from the last visit, oldest first, and says the load failed. */
	@Test
	public void offlineConversationShowsKeptLetters() throws Exception {
		letter(3, 1, "第一封", null);
		letter(1, 3, "第二封", null);
		login("13800000001", "123456");
		// The first visit runs online until both letters show and is then destroyed, so the
		// offline visit is a fresh screen that must read the kept letters.
		ActivityController<OneToOneActivity> online = Robolectric.buildActivity(OneToOneActivity.class,
				new Intent().putExtra("contactOccupierId", 3)).setup();
		PageListView rows = online.get().findViewById(R.id.shuoshuo_pageListView);
		waitFor(() -> contents(rows).size() == 2);
		online.pause().stop().destroy();

		ConnectivityManager cm = (ConnectivityManager) App.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, the new screen shows the kept letters and toasts loading_fail.
		shadowOf(cm).setActiveNetworkInfo(null);
		OneToOneActivity offline = open(3);
		PageListView kept = offline.findViewById(R.id.shuoshuo_pageListView);
		waitFor(() -> contents(kept).size() == 2);
		List<String> shown = contents(kept);
		assertEquals(Arrays.asList("第一封", "第二封"), shown);
		assertEquals(offline.getString(R.string.loading_fail), ShadowToast.getTextOfLatestToast());
	}
}
