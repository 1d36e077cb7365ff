/*
 * Covers the card's phone-number editor, ModifyNameActivity opened from the mobile field, and the
 * password editor, ModifyPswActivity. For each it checks the refusals made in the app, the refusal
 * made by the server, and the saved result, both in the resident's server record and in the app.
 * openNumbers and openPassword build each editor from the intent the card screen started, and fill
 * types all three password fields and presses Save in one call.
 */
package com.drasavo.mobile.bizcard;

import static com.drasavo.mobile.bizcard.MyCardTest.openMyCard;
import static com.drasavo.mobile.bizcard.MyCardTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.bizcard.activity.ModifyNameActivity;
import com.drasavo.mobile.bizcard.activity.ModifyPswActivity;
import com.drasavo.mobile.bizcard.activity.ShowActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import pub.util.PasswordEncoder;

public class NumbersAndPasswordTest extends BizcardTestCase {

	private static ModifyNameActivity openNumbers(ShowActivity card) {
		card.findViewById(R.id.t_mobile).performClick();
		ShadowActivity.IntentForResult open = shadowOf(card).getNextStartedActivityForResult();
		// Request code 11 marks the numbers editor opened from the mobile field.
		assertEquals(11, open.requestCode);
		return Robolectric.buildActivity(ModifyNameActivity.class, open.intent).setup().get();
	}

	private static EditText addNumber(ModifyNameActivity numbers) {
		numbers.findViewById(R.id.bizcard_modify_tel_add).performClick();
		LinearLayout rows = numbers.findViewById(R.id.bizcard_number_modify_list);
		// Each press appends one row, so the new number's field is in the last child.
		return rows.getChildAt(rows.getChildCount() - 1).findViewById(R.id.bizcard_modify_tel);
	}

	/** A second number added; an invalid or repeated one is refused first. */
	@Test
	public void addPhoneNumber() throws Exception {
		App app = login("13800000001", "123456");
		ShowActivity card = openMyCard(app);
		ModifyNameActivity numbers = openNumbers(card);
		EditText second = addNumber(numbers);
		LinearLayout rows = numbers.findViewById(R.id.bizcard_number_modify_list);
		// Row 1 is the newly added second row, labelled with a two-digit ordinal.
		assertEquals("电话(02):", ((TextView) rows.getChildAt(1).findViewById(R.id.tel_lebel)).getText().toString());

		// Seven digits fail the format check, and the resident's own number then fails the
		// duplicate check; both toasts are read without waiting, so neither refusal waits on the
		// server.
		second.setText("1390000");
		numbers.findViewById(R.id.btnSave).performClick();
		assertEquals("电话号码格式不正确", ShadowToast.getTextOfLatestToast());
		second.setText("13800000001");
		numbers.findViewById(R.id.btnSave).performClick();
		assertEquals("电话号码不能重复", ShadowToast.getTextOfLatestToast());

		second.setText("13900000099");
		numbers.findViewById(R.id.btnSave).performClick();
		waitFor(numbers::isFinishing);
		// The added number is stored as the first element of a new extraCards array on the
		// resident, a key the after-test restore removes again.
		assertEquals("13900000099", server.world.resident(1).getJSONArray("extraCards").getJSONObject(0).getString("mobile"));
		// Any intent addressed to ModifyNameActivity serves as the request here; after the result
		// the card lists both numbers, one per line.
		shadowOf(card).receiveResult(new Intent(card, ModifyNameActivity.class), Activity.RESULT_OK, null);
		// A fresh login reads the card again, so both numbers must have been kept on the server
		// and not only in this screen.
		assertEquals("13800000001\n13900000099", text(card, R.id.t_mobile));
		// and both come back at the next login
		assertEquals("13800000001\n13900000099", text(openMyCard(login("13800000001", "123456")), R.id.t_mobile));
	}

	/** The server refuses a number that is another resident's; its message is shown and nothing changes. */
	@Test
	public void otherResidentsNumberRefused() throws Exception {
		App app = login("13800000001", "123456");
		ModifyNameActivity numbers = openNumbers(openMyCard(app));
		addNumber(numbers).setText("13800000002");
		numbers.findViewById(R.id.btnSave).performClick();
		// The server's refusal arrives asynchronously, so the test waits for a toast before
		// comparing the server's message.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("号码已被他人使用：13800000002", ShadowToast.getTextOfLatestToast());
		assertFalse(numbers.isFinishing());
		// The seed has no extraCards key and none was added, so the refused number was not stored.
		assertFalse(server.world.resident(1).has("extraCards"));
	}

	private static ModifyPswActivity openPassword(App app) {
		ShowActivity card = openMyCard(app);
		card.findViewById(R.id.layout_pwd).performClick();
		return Robolectric.buildActivity(ModifyPswActivity.class, shadowOf(card).getNextStartedActivity()).setup().get();
	}

	/**
	 * Save is pressed right after the fields are set, so each call is one complete submit attempt.
	 */
	private static void fill(ModifyPswActivity a, String old, String pwd, String confirm) {
		((EditText) a.findViewById(R.id.bizcard_modify_oldPsw)).setText(old);
		((EditText) a.findViewById(R.id.bizcard_modify_newPsw)).setText(pwd);
		((EditText) a.findViewById(R.id.bizcard_modify_confirmPsw)).setText(confirm);
		a.findViewById(R.id.btnSave).performClick();
	}

	/** The password changed with the old one; a wrong old one or a wrong confirmation is refused. */
	@Test
	public void changePassword() throws Exception {
		App app = login("13800000001", "123456");
		ModifyPswActivity psw = openPassword(app);
		// The wrong old password is refused without any wait, so it is caught before a reply from
		// the server.
		fill(psw, "111111", "654321", "654321");
		assertEquals("旧密码输入错误", ShadowToast.getTextOfLatestToast());
		fill(psw, "123456", "654321", "654320");
		assertEquals("新密码与确认密码不一致", ShadowToast.getTextOfLatestToast());

		fill(psw, "123456", "654321", "654321");
		waitFor(psw::isFinishing);
		// The server keeps the encoded password in lower case, while the app keeps
		// PasswordEncoder's output unchanged; logging in with the new password must then succeed.
		assertEquals(PasswordEncoder.encode("654321").toLowerCase(), server.world.resident(1).getString("pwd"));
		assertEquals(PasswordEncoder.encode("654321"), app.occupier.occupierPwd);
		login("13800000001", "654321");
	}

	/** The server refuses an old password that is no longer its own (changed on another phone). */
	@Test
	public void staleOldPasswordRefusedByServer() throws Exception {
		App app = login("13800000001", "123456");
		String elsewhere = PasswordEncoder.encode("888888").toLowerCase();
		// Only the server's copy changes after login, so the app's own old-password check still
		// passes and the server is the one that refuses.
		server.world.resident(1).put("pwd", elsewhere);
		ModifyPswActivity psw = openPassword(app);
		fill(psw, "123456", "654321", "654321");
		waitFor(() -> "操作失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(psw.isFinishing());
		assertEquals(elsewhere, server.world.resident(1).getString("pwd"));
	}
}
