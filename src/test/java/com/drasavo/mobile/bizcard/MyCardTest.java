/*
 * Drives resident 1's own card screen under Robolectric, from reaching ShowActivity through the
 * main screen's setting button to saving contact modes, leaving with unsaved changes, and editing
 * the signature in ModifyActivity. Each test checks what the screen shows and also what the
 * server's resident record holds afterwards, which BizcardTestCase restores. openMyCard and text
 * are shared with the other card tests.
 */
package com.drasavo.mobile.bizcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.bizcard.activity.ModifyActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

public class MyCardTest extends BizcardTestCase {

	/** The card screen as the main screen's setting button opens it (the first run's agreement accepted). */
	public static ShowActivity openMyCard(App app) {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Dialog agreement = ShadowDialog.getLatestDialog();
		// The agreement is clicked only if the latest dialog is showing and has the agree button,
		// so the helper works whether or not this run has already accepted it.
		if (agreement != null && agreement.isShowing() && agreement.findViewById(R.id.agree) != null) {
			agreement.findViewById(R.id.agree).performClick();
		}
		main.findViewById(R.id.btnSetting).performClick();
		Intent intent;
		// Started intents are drained until one names ShowActivity, skipping any other screen the
		// main activity started first; the helper depends on the setting click having started the
		// card screen.
		do {
			intent = shadowOf(main).getNextStartedActivity();
		} while (!ShowActivity.class.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(ShowActivity.class, intent).setup().get();
	}

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** My card shows its fields, the guide once, and saves the contact modes and the call-show switch. */
	@Test
	public void myCardShowsAndSavesSettings() throws Exception {
		App app = login("13800000001", "123456");
		ShowActivity card = openMyCard(app);
		// The guide appears on this first opening; the end of this test checks that it does not
		// appear on the second.
		Dialog guide = ShadowDialog.getLatestDialog();
		assertTrue(guide.isShowing());
		guide.findViewById(R.id.btnSubmit).performClick();
		assertFalse(guide.isShowing());

		assertEquals("张伟", text(card, R.id.t_name));
		assertEquals("1号楼1单元101", text(card, R.id.t_addr));
		assertEquals("13800000001", text(card, R.id.t_mobile));
		assertEquals("老张", text(card, R.id.t_nickname));
		assertEquals("zhangwei@example.com", text(card, R.id.t_mail));
		assertEquals("男", text(card, R.id.t_sex));
		// The birthday is held as epoch milliseconds and shown as yyyy-MM-dd in the default time
		// zone, so the expected text is formatted the same way instead of being hard-coded.
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(315504000000L)), text(card, R.id.t_birthday));
		assertEquals("邻里和睦", text(card, R.id.t_signature));

		// These clicks are what the stored values below check: unticking the SMS box gives
		// chatModeSms 0, and the call-show switch turned on is reflected in app.preferences.
		card.findViewById(R.id.bizcard_msg_mode).performClick();
		card.findViewById(R.id.bizcard_onlineSetting_no).performClick();
		card.findViewById(R.id.bizcard_phoneSetting_yes).performClick();
		card.findViewById(R.id.btnSave).performClick();
		// Save first asks for confirmation; only the positive button sends the card, and the
		// screen finishes once the save is done.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(card::isFinishing);
		assertEquals("操作成功", ShadowToast.getTextOfLatestToast());
		JSONObject stored = server.world.resident(1).getJSONObject("bizcard");
		assertEquals(0, stored.getInt("chatModeSms"));
		assertEquals(1, stored.getInt("chatModePhone"));
		assertEquals(1, stored.getInt("onlineSetting"));
		assertTrue(app.preferences.isOpenCallEnabled());

		// the guide is not shown again
		ShowActivity again = openMyCard(app);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The reopened card reads the saved modes back, so the SMS box stays unticked.
		assertFalse(((android.widget.CheckBox) again.findViewById(R.id.bizcard_msg_mode)).isChecked());
	}

	/** Leaving with a change asks first; "cancel" leaves without sending anything. */
	@Test
	public void leavingWithChangesAsksFirst() throws Exception {
		App app = login("13800000001", "123456");
		ShowActivity card = openMyCard(app);
		// With nothing changed, Return finishes at once and asks nothing.
		card.findViewById(R.id.btnReturn).performClick();
		assertTrue(card.isFinishing());

		card = openMyCard(app);
		card.findViewById(R.id.bizcard_tel_mode).performClick();
		card.findViewById(R.id.btnReturn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(ask.isShowing());
		assertFalse(card.isFinishing());
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		waitFor(card::isFinishing);
		// The seeded bizcard has no chatModePhone key, so its absence shows that no save reached
		// the server.
		assertFalse(server.world.resident(1).getJSONObject("bizcard").has("chatModePhone"));
	}

	/** One field edited (the signature), with its counter and its 30-character limit. */
	@Test
	public void editOneField() throws Exception {
		App app = login("13800000001", "123456");
		ShowActivity card = openMyCard(app);
		card.findViewById(R.id.layout_signature).performClick();
		ShadowActivity.IntentForResult open = shadowOf(card).getNextStartedActivityForResult();
		// Request code 15 goes with the signature editor; the same intent is handed back to the
		// card below.
		assertEquals(15, open.requestCode);
		ModifyActivity edit = Robolectric.buildActivity(ModifyActivity.class, open.intent).setup().get();
		assertEquals("修改签名", text(edit, R.id.lblTitle));
		assertEquals(View.VISIBLE, edit.findViewById(R.id.layout_signature).getVisibility());
		assertEquals(View.GONE, edit.findViewById(R.id.layout_nickname).getVisibility());

		EditText signature = edit.findViewById(R.id.t_signature);
		// 31 characters, one over the limit: the counter shows 30 - 31 = -1, and Save is refused
		// with a toast while the editor stays open.
		signature.setText("一二三四五六七八九十一二三四五六七八九十一二三四五六七八九十一");
		assertEquals("-1", text(edit, R.id.countshow));
		edit.findViewById(R.id.btnSave).performClick();
		assertEquals("签名不能超过30个字", ShadowToast.getTextOfLatestToast());
		assertFalse(edit.isFinishing());
		// Back with the change asks first, and the screen stays under the question
		pressBack(edit);
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertFalse(edit.isFinishing());
		ShadowAlertDialog.getLatestAlertDialog().dismiss();

		// 13 characters leave 30 - 13 = 17 in the counter.
		signature.setText("周末一起打羽毛球吧欢迎邻居");
		assertEquals("17", text(edit, R.id.countshow));
		edit.findViewById(R.id.btnSave).performClick();
		waitFor(edit::isFinishing);
		assertEquals("周末一起打羽毛球吧欢迎邻居", server.world.resident(1).getJSONObject("bizcard").getString("signature"));
		// Robolectric does not pass results between activities by itself, so the result is
		// delivered by hand; the card then shows the first 8 characters followed by an ellipsis.
		shadowOf(card).receiveResult(open.intent, Activity.RESULT_OK, null);
		assertEquals("周末一起打羽毛球...", text(card, R.id.t_signature));
	}
}
