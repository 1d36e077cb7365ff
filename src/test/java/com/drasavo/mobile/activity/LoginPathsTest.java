/*
 * Tests the routes out of LoginActivity other than the plain form: auto-login from stored
 * preferences, a token the server refuses, a session that is already logged in, password recovery
 * through FindBackActivity and NewPasswordActivity, and the unit choice for a resident with
 * several units. freshProcess clears the current activity so each launcher starts as it would in a
 * new process. restoreSeed puts back resident 1's password and removes resident 4's chosen unit,
 * since the recovery and unit tests change them on the stub server. next pops the next started
 * activity and returns its class name, or null when nothing was started.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.anim.AnimActivity;
import com.drasavo.mobile.app.App;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import pub.util.PasswordEncoder;
import stubserver.LoginArea;

/** Auto-login, a resumed session, password recovery and choosing a unit, each from LoginActivity. */
public class LoginPathsTest extends AppTestCase {
	@Before
	public void freshProcess() {
		// With no current activity recorded, the launcher behaves as it would on a cold start.
		App.getInstance().setCurrentActivity(null);
	}

	/** Password and chosen unit back as the seed has them. */
	@After
	public void restoreSeed() throws Exception {
		server.world.residentByTel("13800000001").put("pwd", PasswordEncoder.encode("123456"));
		// Removing unitId means resident 4 has to choose a unit again in the next run.
		server.world.residentByTel("13800000004").remove("unitId");
	}

	static String next(android.app.Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		// Returns null instead of throwing when no activity was started, so callers can assert
		// that nothing opened.
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/** The login screen at a start after resident 1 ticked auto-login with this password. */
	private static LoginActivity startWithRememberedToken(String password) {
		// The phone number, token and auto-login flag have to be stored before the build, because
		// setup runs the activity's creation, which reads them.
		App app = App.getInstance();
		app.preferences.setTel("13800000001");
		// The token is the encoded password; "000000" gives one that the server refuses for
		// resident 1.
		app.preferences.setToken(PasswordEncoder.encode(password));
		app.preferences.setAutoLogin(true);
		return Robolectric.buildActivity(LoginActivity.class).setup().get();
	}

	@Test
	public void autoLoginWithRememberedPhoneAndToken() throws Exception {
		App app = App.getInstance();
		LoginActivity activity = startWithRememberedToken("123456");
		// With auto-login on, no dialog of the com.android.a.b type is the latest one.
		assertFalse(ShadowDialog.getLatestDialog() instanceof com.android.a.b);
		waitFor(() -> activity.isFinishing());
		assertEquals(Integer.valueOf(1), app.occupier.occupierId);
		assertEquals(AnimActivity.class.getName(), next(activity));
		assertEquals(FrameActivity.class.getName(), next(activity));
	}

	/** The remembered token refused (the password was changed elsewhere): the password form stays, and the right password logs in. */
	@Test
	public void refusedTokenThenTheRightPasswordLogsIn() throws Exception {
		App app = App.getInstance();
		LoginActivity activity = startWithRememberedToken("000000");
		// The refused token shows the activity's alertDialog, and the screen stays open.
		waitFor(() -> activity.alertDialog != null && activity.alertDialog.isShowing());
		assertFalse(activity.isFinishing());
		activity.alertDialog.dismiss();
		((EditText) activity.findViewById(R.id.txtPwd)).setText("123456");
		activity.findViewById(R.id.btnOk).performClick();
		waitFor(activity::isFinishing);
		assertEquals(Integer.valueOf(1), app.occupier.occupierId);
		// Logging in with the typed password replaces the stored token with
		// PasswordEncoder.encode("123456").
		assertEquals(PasswordEncoder.encode("123456"), app.preferences.getToken());
	}

	@Test
	public void loggedInSessionResumesWithoutARequest() throws Exception {
		login("13800000001", "123456");
		int sessions = server.sessions.size();
		LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A session that is already logged in finishes during setup, with nothing to wait for.
		assertTrue(activity.isFinishing());
		assertEquals(AnimActivity.class.getName(), next(activity));
		assertEquals(FrameActivity.class.getName(), next(activity));
		// The condition is true at once; the session count is compared only after this call.
		waitFor(() -> true);
		// An unchanged count shows that resuming the session sent no login to the server.
		assertEquals(sessions, server.sessions.size());
	}

	@Test
	public void passwordRecoverySetsTheNewPasswordAndLogsIn() throws Exception {
		LoginActivity login = LoginActivityTest.checkTel("13800000001");
		login.findViewById(R.id.login_forget_pwd).performClick();
		// The recovery screen is built from the intent started by the forgot-password link and
		// shows the phone number checked earlier.
		FindBackActivity findBack = Robolectric.buildActivity(FindBackActivity.class, shadowOf(login).getNextStartedActivity()).setup().get();
		assertEquals("13800000001", ((TextView) findBack.findViewById(R.id.find_back_tel)).getText().toString());
		Button getCode = (Button) findBack.findViewById(R.id.get_verify_code);
		getCode.performClick();
		// Waits both for the button's countdown text and for the code request to finish.
		waitFor(() -> getCode.getText().toString().endsWith("秒后再次获取") && !App.getInstance().isLoginDialogShowing);
		// Cancels the resend countdown so that it stops running once the code has been sent.
		findBack.countdownTimer.cancel();

		EditText code = (EditText) findBack.findViewById(R.id.find_back_name);
		// Picks a code that surely differs from the one sent: if the sent code is "000000" it
		// types "111111", otherwise "000000".
		code.setText("000000".equals(LoginArea.codes.get("13800000001")) ? "111111" : "000000");
		findBack.findViewById(R.id.verify_code).performClick();
		assertEquals("验证码不正确", ShadowToast.getTextOfLatestToast());
		// A wrong code shows a toast and opens no screen.
		assertNull(shadowOf(findBack).getNextStartedActivity());

		// LoginArea.codes holds the code the stub server sent to this number.
		code.setText(LoginArea.codes.get("13800000001"));
		findBack.findViewById(R.id.verify_code).performClick();
		NewPasswordActivity newPwd = Robolectric.buildActivity(NewPasswordActivity.class, shadowOf(findBack).getNextStartedActivity()).setup().get();
		((EditText) newPwd.findViewById(R.id.new_password)).setText("654321");
		((EditText) newPwd.findViewById(R.id.confirm_password)).setText("654320");
		newPwd.findViewById(R.id.reset_password).performClick();
		assertEquals("您输入的密码不一致", ShadowToast.getTextOfLatestToast());
		((EditText) newPwd.findViewById(R.id.confirm_password)).setText("654321");
		newPwd.findViewById(R.id.reset_password).performClick();
		waitFor(() -> newPwd.isFinishing());
		// The new password is stored encoded on the server, and the user ends up logged in as
		// occupier 1.
		assertEquals(PasswordEncoder.encode("654321"), server.world.residentByTel("13800000001").getString("pwd"));
		assertEquals(Integer.valueOf(1), App.getInstance().occupier.occupierId);
		assertEquals(AnimActivity.class.getName(), next(newPwd));
		assertEquals(FrameActivity.class.getName(), next(newPwd));
	}

	@Test
	public void choosingAUnitEntersItsCommunity() throws Exception {
		LoginActivity login = LoginActivityTest.checkTel("13800000004");
		((EditText) login.findViewById(R.id.txtPwd)).setText("123456");
		login.findViewById(R.id.btnOk).performClick();
		waitFor(() -> login.isFinishing());
		// Resident 4 has more than one unit, so login leads to the unit list and not to the home
		// frame.
		Intent intent = shadowOf(login).getNextStartedActivity();
		assertEquals(SelectUnitsListActivity.class.getName(), intent.getComponent().getClassName());

		SelectUnitsListActivity activity = Robolectric.buildActivity(SelectUnitsListActivity.class, intent).setup().get();
		ListView list = (ListView) activity.findViewById(R.id.unit_listView);
		// Footer views are counted by the adapter, so they are subtracted to leave the two units.
		assertEquals(2, list.getAdapter().getCount() - list.getFooterViewsCount());
		// Child 1, the second unit, is the one that the click on position 1 selects.
		assertEquals("翠湖小区 5号楼1单元501", ((TextView) list.getChildAt(1).findViewById(R.id.select_unit_item_community_name)).getText().toString());
		shadowOf(list).performItemClick(1);
		waitFor(() -> activity.isFinishing());
		// Choosing it makes community 2 current and saves unitId 14 on the server.
		assertEquals(Integer.valueOf(2), App.getInstance().occupier.communityId);
		assertEquals("翠湖小区", App.getInstance().occupier.communityName);
		assertEquals(14, server.world.residentByTel("13800000004").getInt("unitId"));
		assertEquals(AnimActivity.class.getName(), next(activity));
		assertEquals(FrameActivity.class.getName(), next(activity));
	}
}
