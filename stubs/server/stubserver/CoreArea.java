/* Part of the server stand-in (see StubServer): crash reports and the version text. */
package stubserver;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CoreArea {
	/** Crash reports received: tel and the report's text. */
	public static final List<String[]> reports = new CopyOnWriteArrayList<>();

	public static void register(StubServer s) throws Exception {
		s.route("/mobile/report_error.json", r -> {
			byte[] report = r.files.get("report");
			if (report == null) throw new StubServer.Fail("没有报告");
			reports.add(new String[] { r.need("tel"), new String(report, StandardCharsets.UTF_8) });
			return null;
		});
		s.route("/mobile/version.txt", r -> {
			JSONObject v = s.seed.getJSONObject("version");
			return new StubServer.Raw("version=" + v.getString("version") + ";release_notes=" + v.optString("release_notes")
					+ ";mandatory=" + v.optBoolean("mandatory") + ";update_url=" + v.optString("update_url") + ";");
		});
	}
}
