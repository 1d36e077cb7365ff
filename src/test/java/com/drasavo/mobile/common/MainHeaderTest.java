/*
 * Tests the main screen's banner and header after logging resident 1 in. The banner's gallery is
 * filled with the ads of its location, and a tap on an ad opens that ad's link in a view intent.
 * The header shows the community, the area and that area's weather built from CommonArea.weather.
 * Weather already fetched is reused by a second main screen without a new request. Each request is
 * logged in CommonArea.weatherAsked, so the tests can tell whether a new one was made.
 */
package com.drasavo.mobile.common;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.TextView;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.MainActivity;
import com.drasavo.mobile.common.adapter.AdViewHolder;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import stubserver.CommonArea;

/** The main screen's banner and header; its onResume starts TimingService by action, as at targetSdk 10. */
@Config(shadows = TargetSdkContextShadow.class)
public class MainHeaderTest extends AppTestCase {
	/**
	 * Login must come first; the main screen reads the logged-in resident's community and area
	 * when built.
	 */
	private static MainActivity openMain() throws Exception {
		login("13800000001", "123456");
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void bannerShowsTheAdsOfItsLocationAndOpensOneOnTap() throws Exception {
		MainActivity activity = openMain();
		View banner = activity.findViewById(R.id.webAd);
		// The banner's first child is the gallery that the ad adapter drives.
		Gallery gallery = (Gallery) ((ViewGroup) banner).getChildAt(0);
		waitFor(() -> gallery.getAdapter() != null && gallery.getAdapter().getCount() == 2);
		assertEquals(View.VISIBLE, banner.getVisibility());
		View second = gallery.getAdapter().getView(1, null, gallery);
		// Each ad view carries an AdViewHolder tag holding the link it opens.
		AdViewHolder holder = (AdViewHolder) second.getTag();
		assertEquals("http://127.0.0.1:8080/ad/2.html", holder.url);
		// The image loads asynchronously; the tap is only dispatched once it is there.
		waitFor(() -> ((ImageView) second.findViewById(R.id.ad_image)).getDrawable() != null);

		// A down and an up 50 ms apart at the same point form a tap the view handles as a click.
		long t = SystemClock.uptimeMillis();
		second.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
		second.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, 5, 0));
		Intent opened;
		// Other screens may already be queued, so intents are drained until the first view action.
		do {
			opened = shadowOf(activity).getNextStartedActivity();
		} while (opened != null && !Intent.ACTION_VIEW.equals(opened.getAction()));
		assertEquals("http://127.0.0.1:8080/ad/2.html", opened.getDataString());
	}

	@Test
	public void headerShowsTheCommunityAndTheWeatherOfItsArea() throws Exception {
		MainActivity activity = openMain();
		TextView weather = (TextView) activity.findViewById(R.id.lblWeather);
		waitFor(() -> weather.getVisibility() == View.VISIBLE);
		// The expected reply is built by CommonArea.weather for the same area name the app asks
		// about.
		String[] expected = CommonArea.weather("北京");
		assertEquals("阳光花园", ((TextView) activity.findViewById(R.id.lblHeaderTitle)).getText().toString());
		assertEquals("北京", ((TextView) activity.findViewById(R.id.lblAreaName)).getText().toString());
		// The label joins the second space-separated word of element 6 and element 5 with a space.
		assertEquals(expected[6].split(" ")[1] + " " + expected[5], weather.getText().toString());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.imgWeather).getVisibility());
		// The latest request must be for the resident's area, not some other one.
		assertEquals("北京", CommonArea.weatherAsked.get(CommonArea.weatherAsked.size() - 1));
	}

	@Test
	public void freshWeatherIsShownFromTheStoreWithoutAskingAgain() throws Exception {
		MainActivity first = openMain();
		TextView shown = (TextView) first.findViewById(R.id.lblWeather);
		waitFor(() -> shown.getVisibility() == View.VISIBLE);
		// The request count is taken after the first screen has fetched, as the baseline for the
		// second.
		int asked = CommonArea.weatherAsked.size();
		MainActivity second = Robolectric.buildActivity(MainActivity.class).setup().get();
		TextView again = (TextView) second.findViewById(R.id.lblWeather);
		// The second screen shows the same text straight after setup, before any pending work
		// runs, so it came from storage.
		assertEquals(shown.getText().toString(), again.getText().toString());
		// Running all pending main-thread work then proves no late request was sent either.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(asked, CommonArea.weatherAsked.size());
	}
}
