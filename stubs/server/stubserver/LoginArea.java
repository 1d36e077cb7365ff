/* Part of the server stand-in (see StubServer): login, first login, password recovery, choosing a unit. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginArea {
	private static final String[] ROLE_NAMES = { "业委会", "业主", "住户", "租户", "访客" };
	/** Verification codes sent, by tel. */
	public static final Map<String, String> codes = new ConcurrentHashMap<>();

	public static void register(StubServer s) throws Exception {
		World w = s.world;
		s.route("/mobile/login.json?fn=checkTel", r -> {
			JSONObject res = w.residentByTel(r.need("tel"));
			if (res == null) throw new StubServer.Fail("TEL_IS_NOT_VALIUDE");
			throw new StubServer.Fail(res.isNull("pwd") ? "TEL_NOT_LOGIN" : "TEL_ALREADY_LOGIN");
		});
		s.route("/mobile/login.json?fn=loginByTel", r -> {
			JSONObject res = w.residentByTel(r.need("tel"));
			if (res == null) throw new StubServer.Fail("TEL_NOT_FOUND");
			if (!r.get("token", "").equalsIgnoreCase(res.optString("pwd"))) {
				throw new StubServer.Fail(res.isNull("pwd") ? "TEL_FIRST_LOGIN_BUT_USERNAME_PWD_NOT_MATCH" : "USERNAME_PWD_NOT_MATCH");
			}
			return login(s, res);
		});
		s.route("/mobile/login.json?fn=registerAndLogin", r -> {
			JSONObject res = w.residentByTel(r.need("tel"));
			if (res == null) throw new StubServer.Fail("TEL_IS_NOT_VALIUDE");
			if (!res.isNull("pwd")) throw new StubServer.Fail("TEL_ALREADY_LOGIN");
			res.put("pwd", r.need("token").toLowerCase());
			return login(s, res);
		});
		s.route("/mobile/login.json?fn=loginFromJUJU", r -> {
			JSONObject res = w.residentByTel(r.need("tel"));
			if (res == null || res.isNull("pwd")) throw new StubServer.Fail("TEL_NOT_FOUND");
			return login(s, res);
		});
		s.route("/mobile/get_pwd.json?fn=getVerifyCode", r -> {
			String tel = r.need("tel");
			if (w.residentByTel(tel) == null) throw new StubServer.Fail("USER_NOT_FOUND");
			String code = String.valueOf(100000 + new Random().nextInt(900000));
			codes.put(tel, code);
			return new JSONObject().put("code", code);
		});
		s.route("/mobile/get_pwd.json?fn=resetToken", r -> {
			JSONObject res = w.residentByTel(r.need("tel"));
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			res.put("pwd", r.need("token").toLowerCase());
			return null;
		});
		s.route("/mobile/select_units.json", r -> {
			JSONObject res = w.resident(r.occupier());
			int unitId = r.getInt("unitId", -1);
			if (!contains(res.getJSONArray("units"), unitId)) throw new StubServer.Fail("UNIT_NOT_FOUND");
			res.put("unitId", unitId);
			JSONObject d = login(s, res);
			JSONObject out = new JSONObject();
			for (String k : new String[] { "addr", "wgbizcard", "wgImgFileId", "area_name", "community_name", "rel_ipark", "community_id", "role", "modules" }) {
				out.put(k, d.opt(k));
			}
			return out;
		});
	}

	private static boolean contains(JSONArray a, int v) throws Exception {
		for (int i = 0; i < a.length(); i++) if (a.getInt(i) == v) return true;
		return false;
	}

	/** The login reply for a resident, with a new session. */
	static JSONObject login(StubServer s, JSONObject res) throws Exception {
		World w = s.world;
		String session = UUID.randomUUID().toString().replace("-", "");
		s.sessions.put(session, res.getInt("occupierId"));
		JSONObject unit = w.currentUnit(res);
		JSONObject community = unit == null ? null : w.find("communities", "id", unit.getInt("communityId"));
		JSONObject card = w.card(res);
		JSONObject d = new JSONObject().put("id", res.getInt("occupierId")).put("name", res.getString("name"))
				.put("special_name", res.optString("specialName", "")).put("pwd", res.get("pwd"))
				.put("mainBizcardId", card.getInt("id")).put("JSESSIONID", session).put("tel", res.getString("tel"))
				.put("role", res.getInt("role")).put("rel_ipark", false).put("juju_download_url", "")
				.put("online_setting", card.optInt("onlineSetting", 0)).put("chat_mode_phone", card.optInt("chatModePhone", 1))
				.put("chat_mode_sms", card.optInt("chatModeSms", 1)).put("chat_mode_online", card.optInt("chatModeOnline", 1))
				.put("bizcardList", new JSONArray(BizcardArea.cards(w, res))).put("imgFileId", card.opt("imgId"))
				.put("community_id", community == null ? -1 : community.getInt("id"));
		if (community != null) {
			d.put("addr", unit.getString("name")).put("community_name", community.getString("name"))
					.put("area_name", community.getString("area"));
			long snapTime = SecurityArea.earliestPicture(s, community.getInt("id"));
			if (snapTime > 0) d.put("cameraSnap", new JSONObject().put("snapTime", snapTime));
			JSONObject wg = w.find("wgBizcards", "id", community.getInt("wgBizcardId"));
			if (wg != null) d.put("wgbizcard", wg).put("wgImgFileId", wg.opt("imgId"));
		}
		JSONArray modules = new JSONArray();
		JSONArray mine = res.getJSONArray("modules");
		for (int i = 0; i < mine.length(); i++) modules.put(w.find("modules", "ID", mine.getInt(i)));
		d.put("modules", modules);
		JSONArray units = new JSONArray();
		JSONArray ids = res.getJSONArray("units");
		for (int i = 0; i < ids.length(); i++) {
			JSONObject u = w.find("units", "id", ids.getInt(i));
			JSONObject c = w.find("communities", "id", u.getInt("communityId"));
			units.put(new JSONObject().put("ID", c.getInt("id")).put("NAME", c.getString("name") + " " + u.getString("name"))
					.put("OCCUPIER_UNIT_ID", u.getInt("id")).put("ROLE", res.getInt("role"))
					.put("ROLE_NAME", ROLE_NAMES[res.getInt("role")]));
		}
		d.put("units_list", units);
		return d;
	}
}
