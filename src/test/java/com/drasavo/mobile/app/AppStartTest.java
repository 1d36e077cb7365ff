package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.app.http.HttpRequestHandler;
import com.drasavo.mobile.app.push.NotificationService;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppStartTest extends AppTestCase {
	/** onCreate wires preferences ("gpdi"), the HTTP queue, the file cache, the push manager and the crash handler. */
	@Test
	public void onCreateSetsUpPreferencesQueueCachePushAndCrashHandler() {
		App app = (App) RuntimeEnvironment.getApplication();
		assertSame(app, App.getInstance());
		assertNull(app.occupier);

		app.preferences.setTel("13800000001");
		assertEquals("13800000001", app.getSharedPreferences("gpdi", Context.MODE_PRIVATE).getString("tel", null));
		assertTrue(app.preferences.isRememberMe());
		assertEquals("http://127.0.0.1:8080/", app.preferences.getServerUrl());

		assertSame(HttpRequestHandler.getInstance(), app.deviceLogger);
		assertEquals("1.0", app.dependencies.versionInfo.getVersionName());

		String path = app.serviceController.saveSysFile(7, new byte[] { 1, 2 }, "image/jpeg");
		assertTrue(path.startsWith(app.cacheDir + "/sysfiles/7/") && path.endsWith(".jpg"));
		assertEquals(path, app.serviceController.getSysFilePath(7));

		app.serviceManager.startService();
		Intent push = shadowOf(app).getNextStartedService();
		assertEquals(NotificationService.class.getName(), push.getComponent().getClassName());
		assertEquals("127.0.0.1", push.getStringExtra("xmppHost"));
		assertEquals(5222, push.getIntExtra("xmppPort", 0));

		assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashReporter);
	}
}
