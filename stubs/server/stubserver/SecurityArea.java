/*
 * Part of the server stand-in (see StubServer): security and bills. Visitor authorisations as the app
 * saves them (auth/*); the community's CCTV cameras and their pictures (seed "cameras", "cameraPictures",
 * each picture a small PNG generated at register time); care settings (seed "gateTypes", "household",
 * "occupierCares", then what the app saves) and the household's entry records (seed "entryRecords", days
 * counted back from today); utility bills by unit and type (seed "bills", shared with the main screen's notices) and the read flags the app sets on them.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class SecurityArea {
	/** Visitor authorisations, oldest first: id, occupierId, communityId, visitorName, visitorTel, plateNumber, dateBegin, dateEnd (ms). */
	public static final List<JSONObject> auths = new CopyOnWriteArrayList<>();
	/** The file id of each seeded camera picture, by the picture's id. */
	public static final Map<Integer, String> pictureFiles = new ConcurrentHashMap<>();
	/** Care settings by occupierId: household member id to the gate type ids that are copied to the occupier. */
	public static final Map<Integer, Map<Integer, List<Integer>>> cares = new ConcurrentHashMap<>();

	private static final long DAY = 24L * 60 * 60 * 1000;

	public static void register(StubServer s) throws Exception {
		World w = s.world;
		JSONArray pictures = s.seedArray("cameraPictures");
		for (int i = 0; i < pictures.length(); i++) {
			int id = pictures.getJSONObject(i).getInt("id");
			pictureFiles.put(id, s.keepFile(CommonArea.png(id), "image/png"));
		}
		JSONArray seededCares = s.seedArray("occupierCares");
		for (int i = 0; i < seededCares.length(); i++) {
			JSONObject c = seededCares.getJSONObject(i);
			List<Integer> gates = new ArrayList<>();
			for (int j = 0; j < c.getJSONArray("gateTypeIds").length(); j++) gates.add(c.getJSONArray("gateTypeIds").getInt(j));
			cares.computeIfAbsent(c.getInt("occupierId"), k -> new ConcurrentHashMap<>()).put(c.getInt("careOccupierId"), gates);
		}

		// ---- visitor authorisation ----
		s.route("/mobile/auth/operate.do?op=save", r -> {
			int occupierId = r.occupier();
			JSONObject res = w.resident(occupierId);
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			String name = r.need("visitorName").trim(), tel = r.need("visitorTel").trim();
			if (!tel.matches("1\\d{10}")) throw new StubServer.Fail("访客手机号码不正确");
			long today = startOfDay(System.currentTimeMillis());
			// Each ticked day (0 today, 1 tomorrow, 2 the day after) is one authorisation; with none, the range picked.
			List<long[]> ranges = new ArrayList<>();
			for (String d : r.get("addDay", "").split(",")) {
				if (d.trim().isEmpty()) continue;
				long day = today + Integer.parseInt(d.trim()) * DAY;
				ranges.add(new long[] { day, day });
			}
			if (ranges.isEmpty()) {
				long begin = parseDay(r.need("startDate")), end = parseDay(r.need("endDate"));
				if (end < begin) throw new StubServer.Fail("结束日期不能早于开始日期");
				ranges.add(new long[] { begin, end });
			}
			JSONObject community = w.find("communities", "id", w.communityId(res));
			StringBuilder days = new StringBuilder();
			for (long[] range : ranges) {
				auths.add(new JSONObject().put("id", s.newId()).put("occupierId", occupierId).put("communityId", w.communityId(res))
						.put("visitorName", name).put("visitorTel", tel).put("plateNumber", r.get("plateNumber", ""))
						.put("dateBegin", range[0]).put("dateEnd", range[1]));
				days.append(days.length() == 0 ? "" : "、").append(day(range[0]))
						.append(range[1] == range[0] ? "" : "至" + day(range[1]));
			}
			String msg = name + "您好，" + (community == null ? "" : community.getString("name") + "业主") + res.getString("name")
					+ "已为您办理访客授权，有效日期" + days + "，请凭本手机号" + tel + "进出小区。";
			return new JSONObject().put("msg", msg);
		});
		s.route("/mobile/auth/query.json", r -> {
			int occupierId = r.occupier(), communityId = r.getInt("communityId", -1);
			List<Object> rows = new ArrayList<>();
			for (int i = auths.size() - 1; i >= 0; i--) {
				JSONObject a = auths.get(i);
				if (a.getInt("occupierId") != occupierId || a.getInt("communityId") != communityId) continue;
				rows.add(new JSONObject().put("ID", a.getInt("id")).put("STATUS", status(a)).put("VISITOR_NAME", a.getString("visitorName"))
						.put("VISITOR_TEL", a.getString("visitorTel")).put("DATE_BEGIN", a.getLong("dateBegin")).put("DATE_END", a.getLong("dateEnd")));
			}
			return StubServer.page(rows, r);
		});
		s.route("/mobile/auth/detail.json", r -> {
			int id = r.getInt("id", -1);
			for (JSONObject a : auths) {
				if (a.getInt("id") != id) continue;
				if (r.occupierId != null && a.getInt("occupierId") != r.occupierId) break;
				return new JSONObject().put("visitorAuthorization", new JSONObject().put("visitorName", a.getString("visitorName"))
						.put("visitorTel", a.getString("visitorTel")).put("plateNumber", a.getString("plateNumber"))
						.put("dateBegin", a.getLong("dateBegin")).put("dateEnd", a.getLong("dateEnd")).put("status", status(a)));
			}
			throw new StubServer.Fail("授权不存在");
		});

		// ---- CCTV ----
		s.route("/mobile/camera/functions.json?op=queryCamera", r -> {
			int communityId = r.getInt("communityId", -1);
			JSONArray cameras = s.seedArray("cameras"), rows = new JSONArray();
			for (int i = 0; i < cameras.length(); i++) {
				JSONObject c = cameras.getJSONObject(i);
				if (c.getInt("communityId") != communityId) continue;
				rows.put(new JSONObject().put("ID", c.getInt("id")).put("NAME", c.getString("name")).put("CODE", c.getString("code")));
			}
			return new JSONObject().put("rows", rows);
		});
		s.route("/mobile/camera/functions.json?op=getCameraSnap", r -> {
			JSONObject camera = w.find("cameras", "id", r.need("cameraId"));
			if (camera == null) throw new StubServer.Fail("摄像头不存在");
			JSONObject latest = null;
			for (JSONObject p : pictures(s, camera.getInt("id"))) {
				if (latest == null || time(p) > time(latest)) latest = p;
			}
			if (latest == null) throw new StubServer.Fail("暂无监控信息");
			return new JSONObject().put("id", latest.getInt("id")).put("imageId", Integer.parseInt(pictureFiles.get(latest.getInt("id"))))
					.put("snapTime", latest.getString("time")).put("imagePath", "");
		});
		s.route("/mobile/camera/functions.json?op=getCameras", r -> {
			if (w.find("cameras", "id", r.need("cameraId")) == null) throw new StubServer.Fail("摄像头不存在");
			SimpleDateFormat f = new SimpleDateFormat("yyyy-M-d HH:mm");
			long begin = f.parse(r.need("startDate")).getTime(), end = f.parse(r.need("endDate")).getTime();
			List<JSONObject> found = new ArrayList<>();
			for (JSONObject p : pictures(s, Integer.parseInt(r.need("cameraId")))) {
				if (time(p) >= begin && time(p) < end) found.add(p);
			}
			found.sort((a, b) -> Long.compare(time(a), time(b)));
			JSONArray rows = new JSONArray();
			for (JSONObject p : found) rows.put(new JSONObject().put("FILE_ID", Integer.parseInt(pictureFiles.get(p.getInt("id")))));
			return new JSONObject().put("queryResult", new JSONObject().put("rowCount", rows.length()).put("rows", rows));
		});

		// ---- care settings and entry records ----
		s.route("/mobile/care/query.do", r -> {
			int occupierId = r.occupier();
			JSONObject res = w.resident(occupierId);
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			JSONArray members = new JSONArray(), bizcards = new JSONArray(), gateTypes = new JSONArray(), occupierCares = new JSONArray();
			for (JSONObject m : household(s, res)) {
				members.put(new JSONObject().put("id", m.getInt("id")).put("name", m.getString("name")));
				JSONObject b = m.getJSONObject("bizcard");
				bizcards.put(new JSONObject().put("id", b.getInt("id")).put("sex", b.optInt("sex")).put("signature", b.optString("signature"))
						.put("nickname", b.optString("nickname")).put("imgId", JSONObject.NULL));
			}
			for (JSONObject g : gateTypes(s, w.communityId(res))) gateTypes.put(new JSONObject().put("id", g.getInt("id")).put("name", g.getString("name")));
			Map<Integer, List<Integer>> mine = cares.get(occupierId);
			if (mine != null) {
				for (Map.Entry<Integer, List<Integer>> e : mine.entrySet()) {
					for (Integer gate : e.getValue()) {
						occupierCares.put(new JSONObject().put("gateTypeId", gate).put("occupierId", occupierId).put("careOccupierId", e.getKey()));
					}
				}
			}
			return new JSONObject().put("queryResult", members).put("gateTypes", gateTypes).put("occupierCares", occupierCares).put("bizcards", bizcards);
		});
		s.route("/mobile/care/operate.do?op=save", r -> {
			int occupierId = r.occupier();
			JSONObject res = w.resident(occupierId);
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			List<Integer> gateIds = new ArrayList<>();
			for (JSONObject g : gateTypes(s, w.communityId(res))) gateIds.add(g.getInt("id"));
			Map<Integer, List<Integer>> saved = new ConcurrentHashMap<>();
			for (JSONObject m : household(s, res)) {
				String data = r.get("data_" + m.getInt("id"));
				if (data == null) continue;
				List<Integer> gates = new ArrayList<>();
				for (String g : data.split(",")) {
					if (g.trim().isEmpty()) continue;
					if (!gateIds.contains(Integer.valueOf(g.trim()))) throw new StubServer.Fail("门禁类型不存在");
					gates.add(Integer.valueOf(g.trim()));
				}
				saved.put(m.getInt("id"), gates);
			}
			for (String k : r.params.keySet()) {
				if (k.startsWith("data_") && !saved.containsKey(Integer.valueOf(k.substring(5)))) throw new StubServer.Fail("家庭成员不存在");
			}
			cares.computeIfAbsent(occupierId, k -> new ConcurrentHashMap<>()).putAll(saved);
			return null;
		});
		s.route("/mobile/his/query.json", r -> {
			JSONObject res = w.resident(r.occupier());
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			long begin = parseDay(r.need("startDate")), end = parseDay(r.need("endDate")) + DAY;
			long today = startOfDay(System.currentTimeMillis());
			List<JSONObject> found = new ArrayList<>();
			JSONArray records = s.seedArray("entryRecords");
			for (JSONObject m : household(s, res)) {
				for (int i = 0; i < records.length(); i++) {
					JSONObject e = records.getJSONObject(i);
					if (e.getInt("memberId") != m.getInt("id")) continue;
					String[] hm = e.getString("time").split(":");
					long t = today - e.getInt("daysAgo") * DAY + (Integer.parseInt(hm[0]) * 60 + Integer.parseInt(hm[1])) * 60000L;
					if (t < begin || t >= end) continue;
					JSONObject gate = w.find("gateTypes", "id", e.getInt("gateTypeId"));
					found.add(new JSONObject().put("NAME", m.getString("name")).put("TEL", m.optString("tel")).put("TIMEVALUE", t)
							.put("GATENAME", gate.getString("name")).put("CARDCODE", m.getString("cardCode")));
				}
			}
			found.sort((a, b) -> Long.compare(b.optLong("TIMEVALUE"), a.optLong("TIMEVALUE")));
			return StubServer.page(new ArrayList<Object>(found), r);
		});

		// ---- utility bills ----
		s.route("/mobile/feeutilities/functions.json?fn=queryFee", r -> {
			JSONObject res = w.resident(r.occupier());
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			int type = r.getInt("type", -1);
			if (type < 0 || type > 3) throw new StubServer.Fail("费用类型不正确");
			// Before the app has the unit list it sends no unit: the resident's current unit is meant.
			JSONObject current = w.currentUnit(res);
			int unitId = r.getInt("unitId", current == null ? -1 : current.getInt("id"));
			if (!contains(res.getJSONArray("units"), unitId)) throw new StubServer.Fail("UNIT_NOT_FOUND");
			List<JSONObject> found = new ArrayList<>();
			JSONArray bills = s.seedArray("bills");
			for (int i = 0; i < bills.length(); i++) {
				JSONObject b = bills.getJSONObject(i);
				if (b.getInt("unitId") == unitId && b.getInt("type") == type) found.add(b);
			}
			found.sort((a, b) -> Long.compare(b.optLong("dateBegin"), a.optLong("dateBegin")));
			List<Object> rows = new ArrayList<>();
			for (JSONObject b : found) {
				rows.add(new JSONObject().put("ID", b.getInt("id")).put("DATE_BEGIN", b.getLong("dateBegin")).put("DATE_END", b.getLong("dateEnd"))
						.put("DEADLINE", b.getLong("deadline")).put("TOTAL_PRICE", b.getDouble("totalPrice")).put("STATUS", b.getInt("status"))
						.put("READ_FLAG", b.getInt("readFlag")));
			}
			return StubServer.page(rows, r);
		});
		s.route("/mobile/feeutilities/functions.json?fn=updateFeeReadFlag", r -> {
			JSONObject fee = w.find("bills", "id", r.need("feeId"));
			if (fee == null) throw new StubServer.Fail("费用不存在");
			if (r.occupierId != null && !contains(w.resident(r.occupierId).getJSONArray("units"), fee.getInt("unitId"))) {
				throw new StubServer.Fail("费用不存在");
			}
			int flag = r.getInt("readFlag", -1);
			if (flag != 0 && flag != 1) throw new StubServer.Fail("readFlag无效");
			// Kept on the seeded bill itself, so the main screen's bill notices see it too.
			fee.put("readFlag", flag);
			return new JSONObject().put("id", fee.getInt("id"));
		});
	}

	/** 1 (passed) once the authorisation's first day has come, 0 (not passed) while it lies ahead. */
	private static int status(JSONObject a) throws Exception {
		return a.getLong("dateBegin") <= System.currentTimeMillis() ? 1 : 0;
	}


	/** The time of the earliest camera picture held for the community (the login reply's cameraSnap.snapTime), or 0. */
	static long earliestPicture(StubServer s, int communityId) throws Exception {
		long earliest = 0;
		JSONArray cameras = s.seedArray("cameras");
		for (int i = 0; i < cameras.length(); i++) {
			if (cameras.getJSONObject(i).getInt("communityId") != communityId) continue;
			for (JSONObject p : pictures(s, cameras.getJSONObject(i).getInt("id"))) {
				if (earliest == 0 || time(p) < earliest) earliest = time(p);
			}
		}
		return earliest;
	}

	private static List<JSONObject> pictures(StubServer s, int cameraId) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = s.seedArray("cameraPictures");
		for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("cameraId") == cameraId) l.add(a.getJSONObject(i));
		return l;
	}

	/** The household members of the resident's current unit. */
	private static List<JSONObject> household(StubServer s, JSONObject res) throws Exception {
		JSONObject unit = s.world.currentUnit(res);
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = s.seedArray("household");
		for (int i = 0; unit != null && i < a.length(); i++) if (a.getJSONObject(i).getInt("unitId") == unit.getInt("id")) l.add(a.getJSONObject(i));
		return l;
	}

	private static List<JSONObject> gateTypes(StubServer s, int communityId) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray a = s.seedArray("gateTypes");
		for (int i = 0; i < a.length(); i++) if (a.getJSONObject(i).getInt("communityId") == communityId) l.add(a.getJSONObject(i));
		return l;
	}

	private static long time(JSONObject picture) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(picture.getString("time")).getTime();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	private static boolean contains(JSONArray a, int v) throws Exception {
		for (int i = 0; i < a.length(); i++) if (a.getInt(i) == v) return true;
		return false;
	}

	private static long parseDay(String text) {
		try {
			return new SimpleDateFormat("yyyy-MM-dd").parse(text.trim()).getTime();
		} catch (Exception e) {
			throw new StubServer.Fail("日期格式不正确");
		}
	}

	private static String day(long ms) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms));
	}

	private static long startOfDay(long ms) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(ms);
		c.set(Calendar.HOUR_OF_DAY, 0); c.set(Calendar.MINUTE, 0); c.set(Calendar.SECOND, 0); c.set(Calendar.MILLISECOND, 0);
		return c.getTimeInMillis();
	}
}
