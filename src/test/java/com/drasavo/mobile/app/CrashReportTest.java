/*
 * Checks the error report: reportError writes a file ending in .err.log under files. The file is
 * sent to the stub server with the saved phone number and deleted only after the server has taken
 * it. With no network the file must stay. A probe request to the same URL shows when the failed
 * attempt has finished.
 */
package com.drasavo.mobile.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.drasavo.mobile.AppTestCase;
import com.drasavo.mobile.app.http.HttpHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;

import stubserver.CoreArea;

public class CrashReportTest extends AppTestCase {
	private static File[] reportFiles(App app) {
		// Only files ending in .err.log count as reports.
		return app.getFilesDir().listFiles((dir, name) -> name.endsWith(".err.log"));
	}

	/** An error is written to files/*.err.log, sent multipart with the saved tel, and deleted once the server took it. */
	@Test
	public void reportIsWrittenSentAndDeleted() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		app.preferences.setTel("13800000001");
		// The reports list only grows, so the new report sits at index before.
		int before = CoreArea.reports.size();
		app.reportError(new IllegalStateException("报告测试"));
		assertEquals(1, reportFiles(app).length);
		// Both conditions must hold: the report has arrived and its file is gone.
		waitFor(() -> CoreArea.reports.size() > before && reportFiles(app).length == 0);

		String[] report = CoreArea.reports.get(before);
		// The first field of a report carries the saved phone number. The body repeats the number
		// and includes the exception's type and message.
		assertEquals("13800000001", report[0]);
		assertTrue(report[1].contains("13800000001") && report[1].contains("IllegalStateException: 报告测试"));
	}

	/** When the report cannot be sent (no network), its file stays for a later try. */
	@Test
	public void reportIsKeptWhenSendingFails() throws Exception {
		App app = (App) RuntimeEnvironment.getApplication();
		app.preferences.setTel("13800000001");
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(null);
		int before = CoreArea.reports.size();
		app.reportError(new IllegalStateException("无网络"));
		// A request to the same URL joins the report's (or follows it), so its answer comes after the report's.
		String[] probe = { null };
		// The probe's callback stores the error text, so a non-null value means the probe has been
		// answered.
		app.deviceLogger.enqueue(HttpHelper.buildMobileUrl("/report_error.json"), null, null, 0, (url, data, type, error) -> probe[0] = error, null);
		waitFor(() -> probe[0] != null);
		// Idling the main looper runs any work still posted by the failed attempt before the file
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals("ERROR_NO_NETWORK", probe[0]);
		// The file is kept for a later try and the server received nothing.
		assertEquals(1, reportFiles(app).length);
		assertEquals(before, CoreArea.reports.size());
	}
}
