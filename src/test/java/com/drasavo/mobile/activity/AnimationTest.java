/*
 * Each test logs a seeded resident in, builds an animation screen with Robolectric, and moves the
 * main looper's clock forward with idleFor, so posted delays and animation ends fire on demand.
 * The placed and failed screens are built from the intent App starts while AboutActivity is in
 * front. A second instance built from the same intent tests the tap path apart from the timed one.
 */
package com.drasavo.mobile.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.anim.AnimActivity;
import com.drasavo.mobile.anim.XdcgActivity;
import com.drasavo.mobile.anim.XdsbActivity;
import com.drasavo.mobile.app.App;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.time.Duration;

/** The order-placed and order-failed animations and the login intro open and close. */
public class AnimationTest extends AppTestCase {
	private static void idleFor(long millis) {
		// Advances the looper clock and runs every task that falls due within the span.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the screen that App.openXdcgActivity / openXdsbActivity starts from the screen in front. */
	private static Intent openedBy(Runnable open) throws Exception {
		AboutActivity front = Robolectric.buildActivity(AboutActivity.class).setup().get();
		open.run();
		// The intent is only recorded, not launched, so each test builds the activity from it.
		return shadowOf(front).getNextStartedActivity();
	}

	@Test
	public void orderPlacedAnimationPlaysAndClosesAfterFiveSeconds() throws Exception {
		App app = login("13800000001", "123456");
		Intent intent = openedBy(app::openXdcgActivity);
		assertEquals(XdcgActivity.class.getName(), intent.getComponent().getClassName());
		XdcgActivity xdcg = Robolectric.buildActivity(XdcgActivity.class, intent).setup().get();
		idleFor(100);
		assertTrue(((AnimationDrawable) xdcg.findViewById(R.id.imageViewAnimXdcgBg).getBackground()).isRunning());
		assertFalse(xdcg.isFinishing());
		// With the 100 ms above, 5100 ms have passed when the screen is seen finishing.
		idleFor(5000);
		assertTrue(xdcg.isFinishing());

		// A fresh instance is needed because the first one is already finishing.
		XdcgActivity tapped = Robolectric.buildActivity(XdcgActivity.class, intent).setup().get();
		// The tap finishes the screen at once, with no clock advance.
		tapped.findViewById(R.id.viewAnimSleep).performClick();
		assertTrue(tapped.isFinishing());
	}

	@Test
	public void orderFailedAnimationClosesWhenTheStringStops() throws Exception {
		App app = login("13800000001", "123456");
		Intent intent = openedBy(app::openXdsbActivity);
		assertEquals(XdsbActivity.class.getName(), intent.getComponent().getClassName());
		XdsbActivity xdsb = Robolectric.buildActivity(XdsbActivity.class, intent).setup().get();
		// Robolectric plays a tween to its end at once: the string starts after 100 ms and its end (nothing else) closes the screen.
		idleFor(100);
		assertTrue(((AnimationDrawable) xdsb.findViewById(R.id.imageViewAnimXdsbZui).getBackground()).isRunning());
		assertTrue(xdsb.isFinishing());
	}

	@Test
	public void loginIntroClosesWhenItEndsOrOnTap() throws Exception {
		login("13800000001", "123456");
		// The loadingData extra is set to false for both intro instances.
		Intent intent = new Intent().putExtra("loadingData", false);
		AnimActivity intro = Robolectric.buildActivity(AnimActivity.class, intent).setup().get();
		// Right after setup no time has passed, so the intro is still open.
		assertFalse(intro.isFinishing());
		// Robolectric plays the tweens to their end at once: the intro starts 850 ms after launch and its end closes it.
		idleFor(1000);
		assertTrue(((AnimationDrawable) ((ImageView) intro.findViewById(R.id.imageViewBigFlower)).getBackground()).isRunning());
		assertTrue(intro.isFinishing());

		AnimActivity tapped = Robolectric.buildActivity(AnimActivity.class, intent).setup().get();
		// The tap alone finishes the fresh instance, without advancing the clock.
		tapped.findViewById(R.id.viewAnim).performClick();
		assertTrue(tapped.isFinishing());
	}
}
