/*
 * Drives the home frame under Robolectric after resident 13800000001 has logged in. Each test
 * starts from a freshly built FrameActivity whose TabHost has tab "0" for the main screen and tab
 * "1" for ExpandListFamilyActivity. openMain builds the main screen from the intent stored in tab
 * "0", because the frame itself never brings it up. The tests swipe between the tabs, walk through
 * the first-run agreement dialog and the header and banner, and check which activity each button
 * or grid entry starts by popping intents from the shadows in the order they were started.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.flip.FlipAnimation;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.common.TargetSdkContextShadow;
import com.drasavo.mobile.neighbor.activity.ExpandListFamilyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;

/** The home frame with its two tabs, the main screen's header, banner, agreement and buttons. */
@Config(shadows = TargetSdkContextShadow.class)
public class HomeTest extends AppTestCase {
	/**
	 * The App returned by login, kept so the tests can read its broadcasts and preferences.
	 */
	private App app;
	private FrameActivity frame;

	@Before
	public void openHome() throws Exception {
		// Clears the app-wide current activity that an earlier test may have left, before this
		// test logs in again.
		App.getInstance().setCurrentActivity(null);
		app = login("13800000001", "123456");
		// setup() takes the frame through create, start and resume, so its tabs are in place
		// before any test reads them.
		frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
	}

	/** The main screen, as the frame's first tab holds it. */
	private MainActivity openMain() {
		// Reads the intent from the spec tagged "0" by going through the TabHost's shadow and then
		// the TabSpec's shadow. Each call builds a new MainActivity from it.
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("0")).getContentAsIntent();
		return Robolectric.buildActivity(MainActivity.class, tab).setup().get();
	}

	/**
	 * Sends down, move and up events with one downTime, 20 ms apart, all at y=300. For example,
	 * fromX 400 and toX 100 put the move at x=250 and make a leftward swipe.
	 */
	private static void fling(FrameActivity frame, float fromX, float toX) {
		long t = SystemClock.uptimeMillis();
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 300, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 300, 0));
		frame.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, toX, 300, 0));
	}

	@Test
	public void frameHoldsMainAndFamilyAndFlipsBetweenThem() throws Exception {
		TabHost tabs = (TabHost) frame.findViewById(android.R.id.tabhost);
		Intent family = shadowOf(shadowOf(tabs).getSpecByTag("1")).getContentAsIntent();
		assertEquals(ExpandListFamilyActivity.class.getName(), family.getComponent().getClassName());
		assertTrue(family.getBooleanExtra("isframe", false));
		// Robolectric starts no tab activity: each tab shows its activity's window, as on a device.
		MainActivity main = openMain();
		// Tab 0 gets the main screen's decor view and tab 1 an empty FrameLayout, so the tab
		// switch has real views to animate.
		View[] windows = { main.getWindow().getDecorView(), new android.widget.FrameLayout(frame) };
		for (int i = 0; i < 2; i++) {
			final View window = windows[i];
			// The factory ignores the tag and returns the captured view, which is why window is
			// copied into a final local first.
			shadowOf(tabs).getSpecByTag(String.valueOf(i)).setContent(tag -> window);
		}

		// A leftward swipe moves to tab 1, puts a FlipAnimation on the incoming view and
		// broadcasts the family refresh as the most recent intent.
		fling(frame, 400, 100);
		assertEquals(1, tabs.getCurrentTab());
		assertTrue(windows[1].getAnimation() instanceof FlipAnimation);
		List<Intent> sent = shadowOf(app).getBroadcastIntents();
		assertEquals("refreshExpandListFamily", sent.get(sent.size() - 1).getAction());
		fling(frame, 100, 400);
		assertEquals(0, tabs.getCurrentTab());
		// A rightward swipe made on tab 0 lands on tab 1 again, so swiping in either direction
		// goes from one tab to the other.
		fling(frame, 100, 400);
		assertEquals(1, tabs.getCurrentTab());
		// Back on tab 1 returns to tab 0 and does not leave the frame.
		frame.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(0, tabs.getCurrentTab());
	}

	@Test
	public void mainShowsHeaderBannerAndTheAgreementOnFirstRun() throws Exception {
		MainActivity main = openMain();
		// Building the main screen for the first time shows the agreement dialog right away.
		Dialog agreement = ShadowDialog.getLatestDialog();
		assertTrue(agreement.isShowing());
		agreement.findViewById(R.id.agree).performClick();
		// Runs what the agree click posted to the main looper; without this the dialog would still
		// be showing.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertFalse(agreement.isShowing());
		assertTrue(app.preferences.isAgreed());
		// The header shows the seeded community's name.
		assertEquals("阳光花园", ((TextView) main.findViewById(R.id.lblHeaderTitle)).getText().toString());
		// The weather label and the ad web view become visible only after their data arrives, so
		// the test waits for both.
		waitFor(() -> main.findViewById(R.id.lblWeather).getVisibility() == View.VISIBLE
				&& main.findViewById(R.id.webAd).getVisibility() == View.VISIBLE);
		assertTrue(((TextView) main.findViewById(R.id.lblWelcomeMsg)).getText().toString().startsWith("张伟您好!"));

		// Once the agreement is stored, a second main screen adds no dialog, so the shown-dialog
		// count stays the same.
		int shown = ShadowDialog.getShownDialogs().size();
		openMain();
		assertEquals(shown, ShadowDialog.getShownDialogs().size());
	}

	@Test
	public void eachMainButtonOpensItsScreen() throws Exception {
		MainActivity main = openMain();
		// Closes the top panel before the buttons are clicked.
		main.topPanel.setOpen(false);
		Object[][] buttons = {
				{ R.id.btnMainMenuHy, com.drasavo.mobile.jzfw.factory.activity.FragmentTabs.class },
				{ R.id.btnMainMenuZd, com.drasavo.mobile.shuoshuo.ask.activity.ListActivity.class },
				{ R.id.btnMainMenuWg, com.drasavo.mobile.org.activity.ListActivity.class },
				{ R.id.btnMainMenuRx, com.drasavo.mobile.authority.activity.AuthorityListActivity.class },
				{ R.id.btnMainMenuLts, com.drasavo.mobile.shuoshuo.chatroom.activity.ListActivity.class },
				{ R.id.btnMainMenuJf, ExpandListFamilyActivity.class },
				{ R.id.btnYqpy, com.drasavo.mobile.neighbor.activity.InviteListActivity.class },
				{ R.id.btnDdgl, com.drasavo.mobile.shuoshuo.search.activity.ListActivity.class },
				{ R.id.btnSetting, com.drasavo.mobile.bizcard.activity.ShowActivity.class },
				{ R.id.btnMe, MenuActivity.class },
				{ R.id.label_topic, com.drasavo.mobile.authority.activity.AuthorityVoteActivity.class } };
		// Each getNextStartedActivity pops one intent, so every round reads only the activity
		// started by its own click.
		for (Object[] b : buttons) {
			main.findViewById((Integer) b[0]).performClick();
			assertEquals(((Class<?>) b[1]).getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
		}
		// Menu item 2 opens contact sync.
		shadowOf(main).clickMenuItem(2);
		assertEquals(ContactsSynActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void securityButtonShowsTheGridOfTheUsersModules() throws Exception {
		MainActivity main = openMain();
		main.topPanel.setOpen(false);
		main.findViewById(R.id.btnMainMenuAq).performClick();
		Dialog grid = ShadowDialog.getLatestDialog();
		// The security button opens a GridMenuDialog.
		assertTrue(grid instanceof GridMenuDialog && grid.isShowing());
		GridView items = (GridView) grid.findViewById(R.id.gridview);
		// The seeded user has five modules, so the grid has five entries, matched in order by
		// targets.
		assertEquals(5, items.getAdapter().getCount());
		Class<?>[] targets = { com.drasavo.mobile.bizcard.activity.ShowActivity.class, com.drasavo.mobile.auth.activity.AuthActivity.class,
				com.drasavo.mobile.care.activity.CareActivity.class, com.drasavo.mobile.camera.activity.ScanActivity.class,
				com.drasavo.mobile.fee.activity.ListActivity.class };
		for (int i = 0; i < targets.length; i++) {
			// The button is clicked again before each entry, because picking an entry leaves the
			// dialog closed, as the last assertion shows.
			main.findViewById(R.id.btnMainMenuAq).performClick();
			// Clicks position i with id i; no item view is needed.
			items.performItemClick(null, i, i);
			Intent opened = shadowOf(main).getNextStartedActivity();
			assertEquals(targets[i].getName(), opened.getComponent().getClassName());
		}
		assertFalse(grid.isShowing());
	}
}
