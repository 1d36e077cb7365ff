/*
 * Tests LoginActivity and RegisterActivity against the stub server. checkTel builds the launcher,
 * types a phone number into its check-tel dialog, confirms it and waits until the app's
 * login-dialog flag drops, then returns the activity so its form can be filled. Resident
 * 13800000001 has a password and gets the plain password form. Resident 13800000002 has none, so
 * the form also asks for a confirmation. An unknown number keeps the dialog open and shows a
 * toast. The tests check the saved occupier data, the started service and activities, and the
 * encoded passwords in server.world. restoreSeed clears resident 2's password after each test,
 * since several tests set it.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.anim.AnimActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.OccupierData;
import com.drasavo.mobile.app.model.OccupierModule;
import com.drasavo.mobile.app.model.OccupierUnit;
import com.drasavo.mobile.app.push.NotificationService;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pub.util.PasswordEncoder;

public class LoginActivityTest extends AppTestCase {
	/**
	 * Static so that LoginPathsTest can reuse checkTel; it holds the dialog from the most recent
	 * call.
	 */
	static Dialog telDialog;

	/** Opens the launcher and answers its check-tel dialog with the number. */
	static LoginActivity checkTel(String tel) throws Exception {
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// Read just after setup, when the latest dialog is the one asking for the phone number.
		telDialog = ShadowDialog.getLatestDialog();
		Dialog dialog = telDialog;
		((EditText) dialog.findViewById(R.id.txtTel)).setText(tel);
		dialog.findViewById(R.id.btnOk).performClick();
		// Only after this wait has the number check finished and the form been chosen.
		waitFor(() -> !App.getInstance().isLoginDialogShowing);
		return activity;
	}

	@Test
	public void checkTelChoosesTheForm() throws Exception {
		LoginActivity known = checkTel("13800000001");
		// A registered number closes the dialog and shows the password label with no confirmation
		// field.
		assertFalse(telDialog.isShowing());
		assertEquals(known.getString(R.string.login_input_psw), ((TextView) known.findViewById(R.id.type_password_label)).getText().toString());
		assertEquals(View.GONE, known.findViewById(R.id.txtconfPwd).getVisibility());

		LoginActivity first = checkTel("13800000002");
		assertEquals(first.getString(R.string.login_input_set_psw), ((TextView) first.findViewById(R.id.type_password_label)).getText().toString());
		assertEquals(View.VISIBLE, first.findViewById(R.id.txtconfPwd).getVisibility());

		// 13900000000 is not in the seed, so the dialog stays up and the toast says so.
		checkTel("13900000000");
		assertTrue(telDialog.isShowing());
		assertTrue(ShadowToast.getTextOfLatestToast().contains("还未登记"));
	}

	@Test
	public void loginWithPasswordOpensHome() throws Exception {
		LoginActivity activity = checkTel("13800000001");
		((EditText) activity.findViewById(R.id.txtPwd)).setText("123456");
		activity.findViewById(R.id.btnOk).performClick();
		App app = App.getInstance();
		// A successful login ends by finishing the login screen, which is the signal to wait for.
		waitFor(() -> activity.isFinishing());
		// After login the occupier with id 1 is stored, together with four modules, one unit and
		// the main bizcard's nickname.
		assertEquals(Integer.valueOf(1), OccupierData.getLoginedOccupier(app).occupierId);
		assertEquals(4, OccupierModule.list(app).size());
		assertEquals(1, OccupierUnit.list(app).size());
		assertEquals("老张", app.occupier.mainBizcard.nickname);
		// The push NotificationService is started on the application, not on the activity.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		// Intents pop in the order they were started: first AnimActivity, then FrameActivity.
		assertEquals(AnimActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(FrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void wrongPasswordShowsItsDialog() throws Exception {
		LoginActivity activity = checkTel("13800000001");
		((EditText) activity.findViewById(R.id.txtPwd)).setText("654321");
		activity.findViewById(R.id.btnOk).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		// A wrong password gives an alert with the account-and-password message, and the login
		// screen stays open.
		assertEquals(activity.getString(R.string.please_check_account_and_pwd), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void firstLoginSetsThePassword() throws Exception {
		LoginActivity activity = checkTel("13800000002");
		((EditText) activity.findViewById(R.id.txtPwd)).setText("abc123");
		((EditText) activity.findViewById(R.id.txtconfPwd)).setText("abc124");
		activity.findViewById(R.id.btnOk).performClick();
		// The two fields differ, so the check happens on the device: the toast appears at once and
		// the server's pwd is still null.
		assertEquals("密码输入不一致，请重新输入", ShadowToast.getTextOfLatestToast());
		assertTrue(server.world.residentByTel("13800000002").isNull("pwd"));

		((EditText) activity.findViewById(R.id.txtPwd)).setText("abc123");
		((EditText) activity.findViewById(R.id.txtconfPwd)).setText("abc123");
		activity.findViewById(R.id.btnOk).performClick();
		waitFor(() -> activity.isFinishing());
		// The server keeps PasswordEncoder.encode of the new password rather than the text that
		// was typed.
		assertEquals(PasswordEncoder.encode("abc123"), server.world.residentByTel("13800000002").getString("pwd"));
		assertEquals(Integer.valueOf(2), App.getInstance().occupier.occupierId);
		assertEquals(AnimActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(FrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerActivityRegistersFromTheLoginLink() throws Exception {
		LoginActivity login = checkTel("13800000002");
		TextView link = (TextView) login.findViewById(R.id.login_reset_pwd);
		((Spanned) link.getText()).getSpans(0, link.length(), ClickableSpan.class)[0].onClick(link);
		// Register is built from the intent that the link click started on the login screen.
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		((EditText) activity.findViewById(R.id.txtTel)).setText("13800000002");
		((EditText) activity.findViewById(R.id.txtPwd)).setText("abc123");
		((EditText) activity.findViewById(R.id.txtCheckPwd)).setText("abc12");
		activity.findViewById(R.id.btnOk).performClick();
		assertEquals("密码与确认密码不一致", ShadowToast.getTextOfLatestToast());

		((EditText) activity.findViewById(R.id.txtCheckPwd)).setText("abc123");
		activity.findViewById(R.id.btnOk).performClick();
		waitFor(() -> activity.isFinishing());
		// A completed registration also finishes the login screen behind it.
		assertTrue(login.isFinishing());
		assertEquals(PasswordEncoder.encode("abc123"), server.world.residentByTel("13800000002").getString("pwd"));
		assertEquals(AnimActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertEquals(FrameActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void registerRefusesRegisteredAndUnknownNumbers() throws Exception {
		// Built with no intent, so every field is typed by the test.
		RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.txtPwd)).setText("abc123");
		((EditText) activity.findViewById(R.id.txtCheckPwd)).setText("abc123");
		((EditText) activity.findViewById(R.id.txtTel)).setText("13800000001");
		// 13800000001 already has a password, so the server answers with the already-registered
		// alert.
		activity.findViewById(R.id.btnOk).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals(activity.getString(R.string.tel_already_register), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		((EditText) activity.findViewById(R.id.txtTel)).setText("13900000000");
		activity.findViewById(R.id.btnOk).performClick();
		// The unknown number fails only after the request, so the test waits for the login-dialog
		// flag to drop before reading the toast.
		waitFor(() -> !App.getInstance().isLoginDialogShowing);
		assertEquals("您填写的手机还未登记,无法注册,请联系客服", ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
		// The refused attempts leave resident 1's stored password as seeded.
		assertEquals(PasswordEncoder.encode("123456"), server.world.residentByTel("13800000001").getString("pwd"));
	}

	/** Resident 2 has no password in the seed: put it back for the next test. */
	@After
	public void restoreSeed() throws Exception {
		// JSONObject.NULL puts back the missing password, so isNull("pwd") holds again in the next
		// test.
		server.world.residentByTel("13800000002").put("pwd", JSONObject.NULL);
	}
}
