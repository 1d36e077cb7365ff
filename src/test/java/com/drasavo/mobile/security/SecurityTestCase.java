/*
 * Base for the security and bill screen tests, with the TargetSdkContextShadow shadow applied. It
 * reaches a screen the way a resident would: log in, build the home frame, take its first tab's
 * Intent to build the main screen, press the security button, then pick a grid entry by title. The
 * wanted screen is found among the Intents the main screen started and is built with setup.
 * startFromMenu returns the controller, so a test can drive the lifecycle; openFromMenu returns
 * only the screen.
 */
package com.drasavo.mobile.security;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.TabHost;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.app.MenuItem2;
import com.drasavo.mobile.common.TargetSdkContextShadow;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** What the security and bill screens' tests share: opening a screen from the main screen's grid menu. */
@Config(shadows = TargetSdkContextShadow.class)
public abstract class SecurityTestCase extends AppTestCase {

	/** Logs the resident in and opens the home frame, as the login screen does; returns its first tab, the main screen. */
	public static MainActivity openMain(String tel) throws Exception {
		login(tel, "123456");
		FrameActivity frame = Robolectric.buildActivity(FrameActivity.class).setup().get();
		// The tab tagged "0" holds its content as an Intent; building MainActivity from that
		// Intent gives the main screen without running the tab host.
		Intent tab = shadowOf(shadowOf((TabHost) frame.findViewById(android.R.id.tabhost)).getSpecByTag("0")).getContentAsIntent();
		return Robolectric.buildActivity(MainActivity.class, tab).setup().get();
	}

	/** A finger's tap on a view: down, then up. */
	public static void tap(View view) {
		long t = SystemClock.uptimeMillis();
		// Both events use the same down time, with the up event 50 ms after it, at point (1,1)
		// inside the view.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
	}

	/**
	 * Logs the resident in, opens the main screen, taps the security button and the grid menu's entry
	 * with this title, and starts the screen that the entry opens.
	 */
	public static <T extends Activity> T openFromMenu(String tel, String title, Class<T> screen) throws Exception {
		return startFromMenu(tel, title, screen).get();
	}

	/** The same, giving the screen's controller (to end the screen as Android would). */
	public static <T extends Activity> ActivityController<T> startFromMenu(String tel, String title, Class<T> screen) throws Exception {
		MainActivity main = openMain(tel);
		main.findViewById(R.id.btnMainMenuAq).performClick();
		Dialog menu = ShadowDialog.getLatestDialog();
		GridView grid = (GridView) menu.findViewById(R.id.gridview);
		// position stays -1 when no title matches; when several titles match, the last one is
		// kept.
		int position = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if (title.equals(((MenuItem2) grid.getAdapter().getItem(i)).getTitle())) position = i;
		}
		// The row view comes from the adapter, so the click reaches the grid's item listener
		// without any layout.
		grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
		// Picking an entry is expected to close the menu dialog.
		assertFalse(menu.isShowing());
		Intent intent;
		// Intents started before the wanted screen are skipped until one names the screen's class;
		// if the queue runs out first, the assertion fails and names the class that was expected.
		do {
			intent = shadowOf(main).getNextStartedActivity();
			assertNotNull("the menu entry opened no " + screen.getSimpleName(), intent);
		} while (!screen.getName().equals(intent.getComponent().getClassName()));
		return Robolectric.buildActivity(screen, intent).setup();
	}
}
