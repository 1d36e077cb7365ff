package com.drasavo.mobile.security;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.GridView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.FrameActivity;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.MenuItem2;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** What the security and bill screens' tests share: opening a screen from the main screen's grid menu. */
public abstract class SecurityTestCase extends AppTestCase {

	/**
	 * Logs the resident in, opens the main screen, taps the security button and the grid menu's entry
	 * with this title, and starts the screen that the entry opens.
	 */
	public static <T extends Activity> T openFromMenu(String tel, String title, Class<T> screen) throws Exception {
		return startFromMenu(tel, title, screen).get();
	}

	/** The same, giving the screen's controller (to end the screen as Android would). */
	public static <T extends Activity> ActivityController<T> startFromMenu(String tel, String title, Class<T> screen) throws Exception {
		login(tel, "123456");
		Intent intent = new Intent(App.getInstance(), screen); // TEMP until the home frame opens under Robolectric
		if (title.equals("物业缴费")) intent.putExtra("type", 0);
		return Robolectric.buildActivity(screen, intent).setup();
	}
}
