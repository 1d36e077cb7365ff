/*
 * Starts the app from the launcher intent in the manifest and logs in through LoginActivity. The
 * phone number goes into the check dialog and the password into the login screen. It then checks
 * what App set up: the push service intent with its host and port extras, and the default
 * uncaught-exception handler.
 */
package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.LoginActivity;
import com.drasavo.mobile.app.push.NotificationService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

public class AppStartTest extends AppTestCase {
	/** The start: App and the launcher screen; a resident logs in there, and what App.onCreate set up works (push on res/raw's host and port, the crash handler). */
	@Test
	public void launcherLogsInAndStartsPush() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// The launcher entry must resolve to LoginActivity.
		assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, launch).setup().get();
		// The phone-number check dialog is open as soon as the login screen is set up, so it is
		// the latest dialog.
		Dialog checkTel = ShadowDialog.getLatestDialog();
		((EditText) checkTel.findViewById(R.id.txtTel)).setText("13800000001");
		checkTel.findViewById(R.id.btnOk).performClick();
		// The dialog closes once the number is accepted, and only then is the password field used.
		waitFor(() -> !checkTel.isShowing());
		((EditText) login.findViewById(R.id.txtPwd)).setText("123456");
		login.findViewById(R.id.btnOk).performClick();
		// The login screen finishes itself on a successful login.
		waitFor(login::isFinishing);

		// The push service must be the first service queued after start-up.
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), push.getComponent().getClassName());
		assertEquals("127.0.0.1", push.getStringExtra("xmppHost"));
		assertEquals(5222, push.getIntExtra("xmppPort", 0));
		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
	}
}
