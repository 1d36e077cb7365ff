/*
 * Part of the server stand-in (see StubServer): business cards. A resident's main card is the seed's
 * "bizcard" object (its mobile is the resident's tel until the resident changes his numbers); further
 * numbers are cards kept in the resident's "extraCards" ({id, mobile}), which share the main card's
 * fields. Everything the app sends (fields, contact modes, numbers, password, avatar) is written into
 * the resident objects in place. A card's friend flag reads seed.json's "friends" pairs; the friend
 * request sent from a card (neighbor fn=applyFriend) is NoticeArea's, which keeps the requests.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public final class BizcardArea {

	public static void register(StubServer s) throws Exception {
		World w = s.world;
		s.route("/mobile/bizcard/operate.do?op=save", r -> {
			JSONObject res = me(w, r);
			if (!r.get("pwd", "").equalsIgnoreCase(res.optString("pwd"))) throw new StubServer.Fail("USERNAME_PWD_NOT_MATCH");
			JSONObject b = res.getJSONObject("bizcard");
			if (!r.get("occupierName", "").trim().isEmpty()) res.put("name", r.get("occupierName").trim());
			String birthday = r.get("birthday", "");
			b.put("birthday", birthday.isEmpty() || birthday.equals("null") ? 0 : new SimpleDateFormat("yyyy-M-d").parse(birthday).getTime());
			b.put("nickname", r.get("nickname", "")).put("email", r.get("email", "")).put("signature", r.get("signature", ""))
					.put("sex", r.getInt("sex", 0)).put("onlineSetting", r.getInt("onlineSetting", 0))
					.put("chatModePhone", r.getInt("chatModePhone", 1)).put("chatModeSms", r.getInt("chatModeSms", 1))
					.put("chatModeOnline", r.getInt("chatModeOnline", 1));
			return null;
		});
		s.route("/mobile/bizcard/operate.do?op=changeNameAndMobile", r -> {
			JSONObject res = me(w, r);
			Set<String> mobiles = new LinkedHashSet<>();
			for (String m : r.need("mobileStr").split("_")) {
				if (!m.trim().matches("1\\d{10}|0\\d{9,11}")) throw new StubServer.Fail("号码格式不正确：" + m);
				if (!mobiles.add(m.trim())) throw new StubServer.Fail("号码重复：" + m);
				JSONObject owner = byMobile(s, m.trim());
				if (owner != null && owner.getInt("occupierId") != res.getInt("occupierId")) throw new StubServer.Fail("号码已被他人使用：" + m);
			}
			if (mobiles.size() > 5) throw new StubServer.Fail("最多五个号码");
			// The first number is the main card's; each further one keeps its card's id if it had one.
			JSONArray was = res.optJSONArray("extraCards"), extra = new JSONArray();
			int i = 0;
			for (String m : mobiles) {
				if (i++ == 0) {
					res.getJSONObject("bizcard").put("mobile", m);
					continue;
				}
				int id = 0;
				for (int j = 0; was != null && j < was.length(); j++) {
					if (was.getJSONObject(j).getString("mobile").equals(m)) id = was.getJSONObject(j).getInt("id");
				}
				extra.put(new JSONObject().put("id", id > 0 ? id : s.newId()).put("mobile", m));
			}
			res.put("extraCards", extra);
			JSONObject main = w.card(res);
			JSONArray list = new JSONArray();
			for (JSONObject c : cards(w, res)) list.put(c);
			return new JSONObject().put("online_setting", main.optInt("onlineSetting", 0))
					.put("chat_mode_phone", main.optInt("chatModePhone", 1)).put("chat_mode_sms", main.optInt("chatModeSms", 1))
					.put("chat_mode_online", main.optInt("chatModeOnline", 1)).put("imgFileId", main.opt("imgId"))
					.put("bizcardList", list);
		});
		s.route("/mobile/bizcard/operate.do?op=changeToken", r -> {
			JSONObject res = me(w, r);
			if (!r.get("md5oldPsw", "").equalsIgnoreCase(res.optString("pwd"))) throw new StubServer.Fail("旧密码错误");
			res.put("pwd", r.need("token").toLowerCase());
			return null;
		});
		s.route("/mobile/bizcard/operate.do?op=saveImage", r -> {
			JSONObject res = me(w, r);
			byte[] photo = r.files.get("photo");
			if (photo == null || photo.length == 0) throw new StubServer.Fail("没有收到图片");
			String name = r.fileNames.get("photo").toLowerCase();
			int id = Integer.parseInt(s.keepFile(photo, name.endsWith(".gif") ? "image/gif" : name.endsWith(".png") ? "image/png" : "image/jpeg"));
			res.getJSONObject("bizcard").put("imgId", id);
			return id;
		});
		s.route("/mobile/bizcard/get.json?op=getBizcardByOccupierId", r -> {
			JSONObject res = w.resident(r.getInt("occupierId", -1));
			if (res == null) throw new StubServer.Fail("BIZCARD_NOT_FOUND");
			JSONObject main = w.card(res);
			JSONArray list = new JSONArray();
			JSONObject imgIds = new JSONObject();
			for (JSONObject c : cards(w, res)) {
				list.put(c);
				imgIds.put(c.getString("mobile"), c.opt("imgId"));
			}
			boolean friend = r.occupierId != null && friends(s, r.occupierId, res.getInt("occupierId"));
			return new JSONObject().put("bizcards", list).put("friend", friend ? 1 : 0).put("imgIds", imgIds)
					.put("chat_mode_sms", main.optInt("chatModeSms", 1)).put("chat_mode_phone", main.optInt("chatModePhone", 1))
					.put("chat_mode_online", main.optInt("chatModeOnline", 1));
		});
	}

	/** The resident who sends the request (param occupierId, else the session's). */
	private static JSONObject me(World w, StubServer.Req r) throws Exception {
		JSONObject res = w.resident(r.occupier());
		if (res == null) throw new StubServer.Fail("用户不存在");
		return res;
	}

	/** All cards of a resident, the main card first, each in World.card's shape. */
	static List<JSONObject> cards(World w, JSONObject res) throws Exception {
		List<JSONObject> list = new ArrayList<>();
		JSONObject main = w.card(res);
		list.add(main);
		JSONArray extra = res.optJSONArray("extraCards");
		for (int i = 0; extra != null && i < extra.length(); i++) {
			JSONObject c = new JSONObject(main.toString());
			c.put("id", extra.getJSONObject(i).getInt("id")).put("mobile", extra.getJSONObject(i).getString("mobile"));
			list.add(c);
		}
		return list;
	}

	/** The resident one of whose cards has this mobile, or null. */
	static JSONObject byMobile(StubServer s, String mobile) throws Exception {
		JSONArray a = s.seedArray("residents");
		for (int i = 0; i < a.length(); i++) {
			for (JSONObject c : cards(s.world, a.getJSONObject(i))) {
				if (c.getString("mobile").equals(mobile)) return a.getJSONObject(i);
			}
		}
		return null;
	}

	/** Friends as seed.json's "friends" pairs of occupierIds hold them. */
	static boolean friends(StubServer s, int a, int b) throws Exception {
		JSONArray pairs = s.seedArray("friends");
		for (int i = 0; i < pairs.length(); i++) {
			JSONArray p = pairs.getJSONArray(i);
			if (p.getInt(0) == a && p.getInt(1) == b || p.getInt(0) == b && p.getInt(1) == a) return true;
		}
		return false;
	}
}
