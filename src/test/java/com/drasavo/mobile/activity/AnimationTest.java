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

/** Job 10: the order-placed and order-failed animations and the login intro open and close. */
public class AnimationTest extends AppTestCase {
	private static void idleFor(long millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Opens the screen that App.openXdcgActivity / openXdsbActivity starts from the screen in front. */
	private static Intent openedBy(Runnable open) throws Exception {
		AboutActivity front = Robolectric.buildActivity(AboutActivity.class).setup().get();
		open.run();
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
		idleFor(5000);
		assertTrue(xdcg.isFinishing());

		XdcgActivity tapped = Robolectric.buildActivity(XdcgActivity.class, intent).setup().get();
		tapped.findViewById(R.id.viewAnimSleep).performClick();
		assertTrue(tapped.isFinishing());
	}

	@Test
	public void orderFailedAnimationClosesWhenTheStringStops() throws Exception {
		App app = login("13800000001", "123456");
		Intent intent = openedBy(app::openXdsbActivity);
		assertEquals(XdsbActivity.class.getName(), intent.getComponent().getClassName());
		XdsbActivity xdsb = Robolectric.buildActivity(XdsbActivity.class, intent).setup().get();
		idleFor(100);
		assertTrue(((AnimationDrawable) xdsb.findViewById(R.id.imageViewAnimXdsbZui).getBackground()).isRunning());
		assertFalse(xdsb.isFinishing());
		idleFor(3000);
		assertTrue(xdsb.isFinishing());
	}

	@Test
	public void loginIntroClosesOnTapOrWhenLoadingEnds() throws Exception {
		login("13800000001", "123456");
		AnimActivity intro = Robolectric.buildActivity(AnimActivity.class, new Intent().putExtra("loadingData", false)).setup().get();
		idleFor(1000);
		assertTrue(((AnimationDrawable) ((ImageView) intro.findViewById(R.id.imageViewBigFlower)).getBackground()).isRunning());
		intro.findViewById(R.id.viewAnim).performClick();
		assertTrue(intro.isFinishing());

		AnimActivity loading = Robolectric.buildActivity(AnimActivity.class).setup().get();
		idleFor(5000);
		assertFalse(loading.isFinishing());
		loading.sendBroadcast(new Intent("gpdi_ird_msg_close_anim"));
		idleFor(0);
		assertTrue(loading.isFinishing());
	}
}
