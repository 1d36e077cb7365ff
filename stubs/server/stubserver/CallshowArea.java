/*
 * Part of the server stand-in (see StubServer): the call-show overlay's card look-up. The app's
 * BizcardListener asks bizcard/get.json?op=getBizcardByMobile&mobileOther=&mobileMine= (the contract
 * chosen for the missing listener: the plainest the stored cards answer); each number is looked up
 * among every resident's cards (BizcardArea.cards), the management offices' cards and the service
 * providers' cards (by the provider's mobile or tel).
 */
package stubserver;

import org.json.JSONObject;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CallshowArea {
	/** The numbers asked for as mobileOther, in order. */
	public static final List<String> asked = new CopyOnWriteArrayList<>();

	public static void register(StubServer s) throws Exception {
		s.route("/mobile/bizcard/get.json?op=getBizcardByMobile", r -> {
			String other = r.get("mobileOther", "").trim(), mine = r.get("mobileMine", "").trim();
			asked.add(other);
			JSONObject otherCard = card(s, other), myCard = card(s, mine);
			if (otherCard == null && myCard == null) throw new StubServer.Fail("无法获取名片信息");
			return new JSONObject().put("mobileOther", otherCard == null ? JSONObject.NULL : otherCard)
					.put("mobileMine", myCard == null ? JSONObject.NULL : myCard);
		});
	}

	/** The card with this mobile, in the shape BizcardListener reads, or null. */
	private static JSONObject card(StubServer s, String mobile) throws Exception {
		if (mobile.isEmpty()) return null;
		JSONObject c = null;
		JSONObject res = BizcardArea.byMobile(s, mobile);
		if (res != null) {
			for (JSONObject one : BizcardArea.cards(s.world, res)) if (one.getString("mobile").equals(mobile)) c = one;
		} else {
			c = s.world.find("wgBizcards", "mobile", mobile);
			JSONObject p = c != null ? null : s.world.find("providers", "mobile", mobile);
			if (c == null && p == null) p = s.world.find("providers", "tel", mobile);
			if (p != null && p.has("bizcard")) c = new JSONObject(p.getJSONObject("bizcard").toString()).put("mobile", mobile);
		}
		if (c == null) return null;
		JSONObject out = new JSONObject();
		for (String k : new String[] { "id", "occupierId", "nickname", "mobile", "signature", "email", "sex", "birthday", "imgId" }) {
			out.put(k, c.opt(k));
		}
		return out.put("online_setting", c.optInt("onlineSetting", 0)).put("chat_mode_phone", c.optInt("chatModePhone", 1))
				.put("chat_mode_sms", c.optInt("chatModeSms", 1)).put("chat_mode_online", c.optInt("chatModeOnline", 1));
	}
}
