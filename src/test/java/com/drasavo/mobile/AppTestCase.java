package com.drasavo.mobile;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.drasavo.mobile.activity.login.LoginHandler;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpRequestHandler;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.concurrent.Callable;

import pub.util.PasswordEncoder;
import stubserver.StubServer;
import stubserver.XmppPeer;

/** Starts the server stand-ins once, and waits for the app's worker threads through the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
	protected StubServer server;

	@Before
	public void startServers() throws Exception {
		server = StubServer.start();
		XmppPeer.start();
		// Each test starts with no screen in front and the friends and household that seed.json gives, whatever earlier tests did.
		App.getInstance().setCurrentActivity(null);
		String seed = new String(Files.readAllBytes(Paths.get("stubs/server/seed.json")), StandardCharsets.UTF_8);
		server.seed.put("friends", new JSONObject(seed).getJSONArray("friends"));
		server.seed.put("household", new JSONObject(seed).getJSONArray("household"));
	}

	/** Stops the app's request workers as the app does when it quits, so no answer to this test's requests reaches the next test's screens. */
	@After
	public void stopRequests() {
		HttpRequestHandler.shutdown();
	}

	/**
	 * Logs a seeded resident in through the app's own login request (as LoginActivity sends it), waits
	 * for that request's answer, and returns App with the occupier set.
	 */
	public static App login(String tel, String password) throws Exception {
		final App app = App.getInstance();
		final String[] error = { null };
		final boolean[] answered = { false };
		new LoginHandler(new HttpCallback() {
			@Override
			public void onResult(String requestTag, Object result) {
				answered[0] = true;
			}

			@Override
			public void onError(String requestTag, String message) {
				error[0] = message;
				answered[0] = true;
			}
		}).loginByTel(tel, PasswordEncoder.encode(password), null);
		waitFor(() -> answered[0]);
		if (error[0] != null) {
			throw new AssertionError("login refused: " + error[0]);
		}
		return app;
	}

	/** Idles the main looper until the condition holds; fails after ten seconds. */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (Boolean.TRUE.equals(condition.call())) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}
}
