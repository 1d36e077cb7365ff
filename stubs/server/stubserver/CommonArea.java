/*
 * Part of the server stand-in (see StubServer): the shared requests of common/**: web ads by location
 * (seed "webAds", each with a small generated picture), the comments of a service provider (seed
 * "comments" plus what the app sends), the logged-in resident's units, a card by its id, and the
 * weather SOAP stand-in (getWeatherbyCityName on the path of @string/weather_url), whose answer is
 * computed from the city name.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;

public final class CommonArea {
	/** Comments, oldest first: factoryId, specId, occupierId (absent for seeded ones), commenter, time, score, content. */
	public static final List<JSONObject> comments = new CopyOnWriteArrayList<>();
	/** The picture's file id of each seeded ad, by the ad's id. */
	public static final Map<Integer, String> adPictures = new ConcurrentHashMap<>();
	/** Cities asked of the weather stand-in, in order. */
	public static final List<String> weatherAsked = new CopyOnWriteArrayList<>();

	/** Conditions of the weather stand-in, with the number of their WebXml icon ("<n>.gif"). */
	private static final String[] CONDITIONS = { "晴", "多云", "阴", "阵雨", "小雨", "中雨", "小雪", "雾" };
	private static final int[] ICONS = { 0, 1, 2, 3, 7, 8, 14, 18 };

	public static void register(StubServer s) throws Exception {
		World w = s.world;
		JSONArray ads = s.seedArray("webAds");
		for (int i = 0; i < ads.length(); i++) {
			JSONObject ad = ads.getJSONObject(i);
			adPictures.put(ad.getInt("id"), s.keepFile(png(ad.getInt("id")), "image/png"));
		}
		JSONArray seeded = s.seedArray("comments");
		for (int i = 0; i < seeded.length(); i++) comments.add(new JSONObject(seeded.getJSONObject(i).toString()));

		s.route("/mobile/common/webad.json", r -> {
			String location = r.get("location", "main");
			int communityId = r.occupierId == null ? -1 : w.communityId(w.resident(r.occupierId));
			JSONArray rows = new JSONArray();
			for (int i = 0; i < ads.length(); i++) {
				JSONObject ad = ads.getJSONObject(i);
				if (!location.equals(ad.getString("location"))) continue;
				if (ad.has("communityId") && ad.getInt("communityId") != communityId) continue;
				rows.put(new JSONObject().put("WEB_AD_ID", ad.getInt("id")).put("FILE_ID", Integer.parseInt(adPictures.get(ad.getInt("id"))))
						.put("URL", ad.optString("url")));
			}
			return new JSONObject().put("rows", rows);
		});

		s.route("/mobile/common/comment/list.json", r -> {
			int factoryId = Integer.parseInt(r.need("factoryId")), specId = Integer.parseInt(r.need("specId"));
			List<Object> rows = new ArrayList<>();
			for (int i = comments.size() - 1; i >= 0; i--) {
				JSONObject c = comments.get(i);
				if (c.getInt("factoryId") != factoryId || c.getInt("specId") != specId) continue;
				rows.add(new JSONObject().put("COMMENTER", c.getString("commenter")).put("COMMENT_TIME", c.getString("time"))
						.put("CONTENT", c.getString("content")).put("SCORE", c.getInt("score")));
			}
			// The summary of a provider's detail screen (showAll=false) shows the newest five.
			if (!"true".equals(r.get("showAll")) && !r.params.containsKey("pageSize")) r.params.put("pageSize", "5");
			return StubServer.page(rows, r);
		});

		s.route("/mobile/common/comment/operate.do", r -> {
			int occupierId = r.occupier();
			JSONObject res = w.resident(occupierId);
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			int factoryId = Integer.parseInt(r.need("factoryId")), specId = Integer.parseInt(r.need("specId"));
			int score = r.getInt("score", -1);
			if (score != 1 && score != 3 && score != 5) throw new StubServer.Fail("评分无效");
			String content = r.need("content").trim();
			if (content.isEmpty()) throw new StubServer.Fail("缺少参数 content");
			for (JSONObject c : comments) {
				if (c.getInt("factoryId") == factoryId && c.getInt("specId") == specId && c.optInt("occupierId", -1) == occupierId) {
					// The app shows isok=false as "already commented".
					return new JSONObject().put("isok", false);
				}
			}
			comments.add(new JSONObject().put("factoryId", factoryId).put("specId", specId).put("occupierId", occupierId)
					.put("commenter", res.getString("name")).put("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()))
					.put("score", score).put("content", content));
			return new JSONObject().put("isok", true);
		});

		s.route("/mobile/common/unit.json", r -> {
			JSONObject res = w.resident(r.occupier());
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			int communityId = w.communityId(res);
			JSONArray ids = res.getJSONArray("units"), units = new JSONArray();
			for (int i = 0; i < ids.length(); i++) {
				JSONObject u = w.find("units", "id", ids.getInt(i));
				// The app keeps the units under the current community, so only that community's are sent.
				if (communityId != -1 && u.getInt("communityId") != communityId) continue;
				units.put(new JSONObject().put("id", u.getInt("id")).put("mgrCode", u.getString("mgrCode")).put("name", u.getString("name")));
			}
			return new JSONObject().put("units", units);
		});

		s.route("/mobile/bizcard/operate.do?op=getByBizcardId", r -> {
			int bizcardId = r.getInt("bizcardId", -1);
			JSONObject res = w.residentByBizcard(bizcardId);
			JSONObject card = res != null ? w.card(res) : w.find("wgBizcards", "id", bizcardId);
			if (card == null) throw new StubServer.Fail("BIZCARD_NOT_FOUND");
			JSONObject b = new JSONObject();
			for (String k : new String[] { "mobile", "signature", "sex", "birthday", "nickname", "email", "occupierId" }) {
				b.put(k, card.opt(k));
			}
			return new JSONObject().put("imgId", card.opt("imgId")).put("onlineSetting", card.optInt("onlineSetting", 0))
					.put("chatModeOnline", card.optInt("chatModeOnline", 1)).put("chatModePhone", card.optInt("chatModePhone", 1))
					.put("chatModeSms", card.optInt("chatModeSms", 1)).put("bizcard", b);
		});

		s.route("/WeatherWebService.asmx", r -> {
			Matcher m = Pattern.compile("<theCityName>([^<]*)</theCityName>").matcher(new String(r.body, StandardCharsets.UTF_8));
			String city = m.find() ? unescape(m.group(1)).trim() : "";
			weatherAsked.add(city);
			StringBuilder xml = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>"
					+ "<soap:Envelope xmlns:soap=\"http://schemas.xmlsoap.org/soap/envelope/\"><soap:Body>"
					+ "<getWeatherbyCityNameResponse xmlns=\"http://WebXml.com.cn/\"><getWeatherbyCityNameResult>");
			for (String item : weather(city)) xml.append("<string>").append(escape(item)).append("</string>");
			xml.append("</getWeatherbyCityNameResult></getWeatherbyCityNameResponse></soap:Body></soap:Envelope>");
			return new StubServer.Raw(xml.toString().getBytes(StandardCharsets.UTF_8), "text/xml; charset=utf-8");
		});
	}

	/**
	 * Today's weather of a city, as WebXml's string array: [0] province, [1] city, [2] code, [3] picture,
	 * [4] time, [5] temperature "low℃/high℃", [6] "M月d日 condition", [7] wind, [8] "<n>.gif", [9] "<n>.gif".
	 * The same name always gives the same weather; an empty name gives an empty array (no such city).
	 */
	public static String[] weather(String city) {
		if (city.isEmpty()) return new String[0];
		int h = 0;
		for (char c : city.toCharArray()) h = 31 * h + c;
		h = h & 0x7fffffff;
		int low = h % 21 - 5, high = low + 4 + h / 21 % 8, k = h / 168 % CONDITIONS.length;
		Calendar now = Calendar.getInstance();
		String date = (now.get(Calendar.MONTH) + 1) + "月" + now.get(Calendar.DAY_OF_MONTH) + "日";
		// Here the province is always empty, the wind is always 微风 and both icons are the same;
		// WebXml's service instead reports the province, wind and day and night icons from its own
		// data for the city.
		return new String[] { "", city, String.valueOf(h % 100000), city + ".jpg", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()),
				low + "℃/" + high + "℃", date + " " + CONDITIONS[k], "微风", ICONS[k] + ".gif", ICONS[k] + ".gif" };
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	private static String unescape(String s) {
		return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
	}

	/** A small one-colour PNG (64x16), its colour from the ad's id. */
	static byte[] png(int seed) throws Exception {
		int wd = 64, ht = 16;
		byte[] raw = new byte[(wd * 3 + 1) * ht];
		for (int y = 0; y < ht; y++) {
			for (int x = 0; x < wd; x++) {
				int p = y * (wd * 3 + 1) + 1 + x * 3;
				raw[p] = (byte) (seed * 70); raw[p + 1] = (byte) (seed * 130 + 60); raw[p + 2] = (byte) (200 - seed * 40);
			}
		}
		ByteArrayOutputStream z = new ByteArrayOutputStream();
		try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater())) { d.write(raw); }
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		DataOutputStream o = new DataOutputStream(out);
		o.write(new byte[] { (byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n' });
		ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
		DataOutputStream h = new DataOutputStream(ihdr);
		h.writeInt(wd); h.writeInt(ht); h.write(new byte[] { 8, 2, 0, 0, 0 });
		chunk(o, "IHDR", ihdr.toByteArray());
		chunk(o, "IDAT", z.toByteArray());
		chunk(o, "IEND", new byte[0]);
		return out.toByteArray();
	}

	private static void chunk(DataOutputStream o, String type, byte[] data) throws Exception {
		byte[] t = type.getBytes(StandardCharsets.US_ASCII);
		CRC32 crc = new CRC32();
		crc.update(t); crc.update(data);
		o.writeInt(data.length); o.write(t); o.write(data); o.writeInt((int) crc.getValue());
	}
}
