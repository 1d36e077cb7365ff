/* Part of the server stand-in (see StubServer): look-ups over seed.json's residents, units and cards. */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

public final class World {
	private final StubServer s;

	World(StubServer s) { this.s = s; }

	public JSONObject find(String key, String field, Object value) throws Exception {
		JSONArray a = s.seedArray(key);
		for (int i = 0; i < a.length(); i++) {
			JSONObject o = a.optJSONObject(i);
			if (o != null && String.valueOf(value).equals(String.valueOf(o.opt(field)))) return o;
		}
		return null;
	}

	public JSONObject resident(int occupierId) throws Exception { return find("residents", "occupierId", occupierId); }

	public JSONObject residentByTel(String tel) throws Exception { return find("residents", "tel", tel); }

	public JSONObject residentByBizcard(int bizcardId) throws Exception {
		JSONArray a = s.seedArray("residents");
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getJSONObject("bizcard").getInt("id") == bizcardId) return a.getJSONObject(i);
		}
		return null;
	}

	/** The unit the resident lives in now: the chosen one, or the only one. */
	public JSONObject currentUnit(JSONObject resident) throws Exception {
		JSONArray units = resident.getJSONArray("units");
		if (resident.has("unitId")) return find("units", "id", resident.getInt("unitId"));
		return units.length() == 1 ? find("units", "id", units.getInt(0)) : null;
	}

	/** The resident's community id, or -1 while no unit is chosen. */
	public int communityId(JSONObject resident) throws Exception {
		JSONObject unit = currentUnit(resident);
		return unit == null ? -1 : unit.getInt("communityId");
	}

	/** A resident's card with the mobile, in the lower-case shape (id, occupierId, nickname, ...). */
	public JSONObject card(JSONObject resident) throws Exception {
		JSONObject b = new JSONObject(resident.getJSONObject("bizcard").toString());
		b.put("occupierId", resident.getInt("occupierId"));
		if (!b.has("mobile")) b.put("mobile", resident.getString("tel"));
		return b;
	}

	/** The same card in the upper-case row shape that list replies carry (bizcards.rows). */
	public JSONObject cardRow(JSONObject resident) throws Exception {
		JSONObject b = card(resident);
		return new JSONObject().put("ID", b.getInt("id")).put("OCCUPIER_ID", b.getInt("occupierId"))
				.put("IMAGE_ID", b.opt("imgId")).put("MOBILE", b.optString("mobile")).put("SIGNATURE", b.optString("signature"))
				.put("SEX", b.optInt("sex")).put("BIRTHDAY", b.optLong("birthday")).put("NICKNAME", b.optString("nickname"))
				.put("EMAIL", b.optString("email")).put("ONLINE_SETTING", b.optInt("onlineSetting", 0))
				.put("CHAT_MODE_ONLINE", b.optInt("chatModeOnline", 1)).put("CHAT_MODE_PHONE", b.optInt("chatModePhone", 1))
				.put("CHAT_MODE_SMS", b.optInt("chatModeSms", 1));
	}
}
