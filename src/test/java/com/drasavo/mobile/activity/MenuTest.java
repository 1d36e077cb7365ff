/*
 * Tests MenuActivity's entries, the main screen's switch-account and quit items, and logging out,
 * with resident 13800000001 logged in. Auto-login is turned on and a FrameActivity is built before
 * each test, so the tests can show that log out clears the flag and that the frame finishes.
 * Started and stopped components are read from the shadows of the activities and of the App.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.model.OccupierData;
import com.drasavo.mobile.app.push.NotificationService;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** The menu's entries, About, log out, switch account and quit. */
@Config(shadows = TargetSdkContextShadow.class)
public class MenuTest extends AppTestCase {
	private App app;
	private FrameActivity frame;

	@Before
	public void openHome() throws Exception {
		App.getInstance().setCurrentActivity(null);
		app = login("13800000001", "123456");
		// Turned on here so that the log-out test can show it being cleared.
		app.preferences.setAutoLogin(true);
		frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
	}

	private static String next(android.app.Activity activity) {
		// Unlike LoginPathsTest's next, this one fails with an exception when no activity was
		// started.
		return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
	}

	@Test
	public void eachMenuEntryOpensItsScreen() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		Object[][] entries = {
				{ R.id.btnChange, SelectUnitsListActivity.class },
				{ R.id.btnSetup, com.drasavo.mobile.bizcard.activity.ShowActivity.class },
				{ R.id.btnAbout, AboutActivity.class },
				{ R.id.btnVote, com.drasavo.mobile.authority.activity.AuthorityVoteActivity.class },
				{ R.id.btnZone, com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity.class },
				{ R.id.btnShuoshuo, com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity.class },
				{ R.id.btnDdgl, com.drasavo.mobile.order.activity.ListActivity.class },
				{ R.id.btnDataSyn, ContactsSynActivity.class } };
		// Each click's intent is popped before the next entry is clicked, so btnZone and
		// btnShuoshuo are each checked against their own start.
		for (Object[] e : entries) {
			menu.findViewById((Integer) e[0]).performClick();
			assertEquals(((Class<?>) e[1]).getName(), next(menu));
		}
		menu.findViewById(R.id.btnCheckVersion).performClick();
		// The version check replies through an alert that shows up later, hence the wait.
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("当前已是最新版本", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void aboutShowsTheVersionName() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.btnAbout).performClick();
		AboutActivity about = Robolectric.buildActivity(AboutActivity.class, shadowOf(menu).getNextStartedActivity()).setup().get();
		// About shows the version name followed by "版".
		assertEquals("1.0版", ((TextView) about.findViewById(R.id.versionStr)).getText().toString());
	}

	@Test
	public void logOutReturnsToLoginAndForgetsThePhone() throws Exception {
		MenuActivity menu = Robolectric.buildActivity(MenuActivity.class).setup().get();
		menu.findViewById(R.id.btnLogout).performClick();
		// Log out stops the NotificationService that login started.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Log out finishes both the menu and the frame behind it, clears remember-me and
		// auto-login, and removes the stored occupier.
		assertTrue(menu.isFinishing() && frame.isFinishing());
		assertFalse(app.preferences.isRememberMe() || app.preferences.isAutoLogin());
		assertNull(OccupierData.getLoginedOccupier(app));
		Intent intent = shadowOf(menu).getNextStartedActivity();
		assertEquals(LoginActivity.class.getName(), intent.getComponent().getClassName());

		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
		// A login screen built from the log-out intent shows a dialog of the com.android.a.b type
		// and stays open, unlike the auto-login start.
		assertTrue(ShadowDialog.getLatestDialog() instanceof com.android.a.b && ShadowDialog.getLatestDialog().isShowing());
		assertFalse(login.isFinishing());
	}

	@Test
	public void switchAccountLogsOutToTheLoginScreen() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// Main menu item 3 switches account: it opens login, finishes main and clears loggedIn.
		shadowOf(main).clickMenuItem(3);
		assertEquals(LoginActivity.class.getName(), next(main));
		assertTrue(main.isFinishing());
		assertFalse(app.loggedIn);
		assertNull(OccupierData.getLoginedOccupier(app));
	}

	/** Quitting ends in System.exit when the frame is destroyed; this checks everything up to that point. */
	@Test
	public void quitConfirmedClosesMainAndTheFrame() throws Exception {
		// The controller is kept so that main can be destroyed after the quit is confirmed.
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		// Menu item 1 asks to quit and shows a confirmation with the main_quit message.
		shadowOf(main).clickMenuItem(1);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.main_quit), shadowOf(confirm).getMessage().toString());
		confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Runs the work the positive button posted, after which exiting is set and main is
		// finishing.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(app.exiting && main.isFinishing());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		// Destroying main is what finishes the frame; isReloginStarted stays false because this is
		// a quit and not a relogin.
		controller.pause().stop().destroy();
		assertTrue(frame.isFinishing());
		assertTrue(app.exiting && !app.isReloginStarted);
	}
}
