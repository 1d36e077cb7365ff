/*
 * Part of the server stand-in (see StubServer): home services, repairs and restaurants. The providers
 * of each service (housekeeping "jzfw", repair "wx" by type 1 appliances, 2 computers, 3 gas, 4 water
 * and power, restaurants "food") come from seed "providers", their ratings from the comments of
 * CommonArea; the orders that residents place are kept in NoticeArea.orders (where the main screen's
 * pending orders and the cancelling are answered), current while STATUS is 0 and history once it is 1.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public final class ServiceArea {
	/** The repair services by type (1..4): their order form's path, the comment spec id and the name shown on orders. */
	private static final String[] WX_SERVICES = { null, "jdwx", "dnwx", "mqwx", "sdwx" };
	private static final int[] WX_SPECS = { 0, 53, 52, 54, 52 };
	private static final String[] WX_NAMES = { null, "家电维修", "电脑维修", "煤气维修", "水电维修" };
	private static final int JZFW_SPEC = 55, FOOD_SPEC = 14;
	private static final String[] SEAT_TYPES = { null, "大厅", "包间" };

	public static void register(StubServer s) throws Exception {
		World w = s.world;

		s.route("/mobile/jzfw/functions.json?fn=queryFactoryInfos", r -> providerPage(s, r, "jzfw", 0));
		s.route("/mobile/wx/functions.json?fn=queryFactoryInfos", r -> {
			int type = r.getInt("type", -1);
			if (type < 1 || type > 4) throw new StubServer.Fail("维修类型无效");
			return providerPage(s, r, "wx", type);
		});
		s.route("/mobile/food/functions.json?fn=queryFactoryInfos", r -> providerPage(s, r, "food", 0));

		// Housekeeping and repair providers share one detail; restaurants have their own.
		s.route("/mobile/common/factory/detail.json", r -> {
			JSONObject p = provider(s, r.getInt("id", -1));
			if (p == null || p.getString("service").equals("food")) throw new StubServer.Fail("FACTORY_NOT_FOUND");
			return detail(p).put("detailInfo", detailInfo(p).put("VOUCH_INDEX", p.optInt("vouchIndex")).put("review", review(p)));
		});
		s.route("/mobile/food/factory/detail.json", r -> {
			JSONObject p = provider(s, r.getInt("id", -1));
			if (p == null || !p.getString("service").equals("food")) throw new StubServer.Fail("FACTORY_NOT_FOUND");
			return detail(p).put("detailInfo", detailInfo(p).put("vouchIndex", p.optDouble("vouchIndex", 0)));
		});

		s.route("/mobile/jzfw/order/order.do", r -> {
			JSONObject p = bookable(s, r, "jzfw", 0);
			placeOrder(s, r, p, JZFW_SPEC, "家政服务", content(r));
			return null;
		});
		for (int type = 1; type <= 4; type++) {
			final int t = type;
			s.route("/mobile/" + WX_SERVICES[t] + "/order/order.do", r -> {
				JSONObject p = bookable(s, r, "wx", t);
				placeOrder(s, r, p, WX_SPECS[t], WX_NAMES[t], content(r));
				return null;
			});
		}
		s.route("/mobile/food/order/order.do", r -> {
			JSONObject p = bookable(s, r, "food", 0);
			int men = r.getInt("manCount", 0), seat = r.getInt("seatType", 0);
			if (men <= 0) throw new StubServer.Fail("无效人数");
			if (seat < 1 || seat >= SEAT_TYPES.length) throw new StubServer.Fail("座位类型无效");
			long time;
			try {
				time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(r.need("serviceTime")).getTime();
			} catch (java.text.ParseException e) {
				throw new StubServer.Fail("用餐时间无效");
			}
			// A minute's grace: the form's default time is "now" when no meal time is left today.
			if (time < System.currentTimeMillis() - 60000) throw new StubServer.Fail("用餐时间不可早于当前时间");
			placeOrder(s, r, p, FOOD_SPEC, "美食订座", men + "人 " + SEAT_TYPES[seat] + " " + r.get("serviceTime"))
					.put("MAN_COUNT", men).put("SEAT_TYPE", seat).put("SERVICE_TIME", time);
			return null;
		});

		s.route("/mobile/order/functions.json?fn=queryOrderInfos", r -> {
			int me = r.occupier(), status = r.getInt("status", 0);
			if (w.resident(me) == null) throw new StubServer.Fail("USER_NOT_FOUND");
			List<JSONObject> mine = new ArrayList<>();
			for (JSONObject o : NoticeArea.orders) {
				if (o.getInt("OCCUPIER_ID") == me && o.getInt("STATUS") == status) mine.add(o);
			}
			mine.sort(Comparator.comparingLong((JSONObject o) -> o.optLong("CREATE_TIME")).reversed());
			return StubServer.page(new ArrayList<Object>(mine), r);
		});
	}

	private static JSONObject provider(StubServer s, int id) throws Exception {
		return s.world.find("providers", "id", id);
	}


	/** One page of the providers of a service (and repair type) in the resident's community, in seed order. */
	private static JSONObject providerPage(StubServer s, StubServer.Req r, String service, int type) throws Exception {
		JSONObject res = s.world.resident(r.occupier());
		if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
		int community = s.world.communityId(res);
		List<Object> rows = new ArrayList<>();
		for (Object o : StubServer.list(s.seedArray("providers"))) {
			JSONObject p = (JSONObject) o;
			if (!p.getString("service").equals(service) || p.getInt("communityId") != community || p.optInt("type") != type) continue;
			JSONObject row = new JSONObject().put("ID", p.getInt("id")).put("NAME", p.getString("name"))
					.put("VOUCH_INDEX", (int) p.optDouble("vouchIndex", 0)).put("IMAGE_FILE_ID", JSONObject.NULL)
					.put("IS_BOOKABLE", p.optInt("isBookable")).put("REVIEW", review(p));
			if (service.equals("food")) row.put("FOOD_TYPE", p.optString("foodType")).put("CONSUME", p.optString("consume"));
			rows.add(row);
		}
		return StubServer.page(rows, r);
	}

	/** The comment spec id under which the provider's comments are kept (as its detail screen loads them). */
	private static int spec(JSONObject p) throws Exception {
		String service = p.getString("service");
		return service.equals("jzfw") ? JZFW_SPEC : service.equals("food") ? FOOD_SPEC : WX_SPECS[p.getInt("type")];
	}

	/** "good,middle,bad" in whole percent of the provider's comments (scores 5, 3, 1); "0,0,0" when it has none. */
	private static String review(JSONObject p) throws Exception {
		int[] n = new int[3];
		int all = 0;
		for (JSONObject c : CommonArea.comments) {
			if (c.getInt("factoryId") != p.getInt("id") || c.getInt("specId") != spec(p)) continue;
			int score = c.getInt("score");
			n[score >= 5 ? 0 : score >= 3 ? 1 : 2]++;
			all++;
		}
		if (all == 0) return "0,0,0";
		int good = Math.round(n[0] * 100f / all), middle = Math.round(n[1] * 100f / all);
		return good + "," + middle + "," + (100 - good - middle);
	}

	private static JSONObject detailInfo(JSONObject p) throws Exception {
		JSONObject card = p.optJSONObject("bizcard");
		return new JSONObject().put("name", p.getString("name")).put("describe", p.optString("describe"))
				.put("imageFileId", card == null ? JSONObject.NULL : card.opt("imgId")).put("factoryImgId", JSONObject.NULL)
				.put("consume", p.optString("consume")).put("tel", p.optString("tel")).put("addr", p.optString("addr"))
				.put("mobile", p.optString("mobile"));
	}

	/** The detail reply with the provider's card when it has one. */
	private static JSONObject detail(JSONObject p) throws Exception {
		JSONObject d = new JSONObject();
		JSONObject card = p.optJSONObject("bizcard");
		if (card != null) {
			d.put("bizcard", new JSONObject().put("id", card.getInt("id")).put("mobile", p.optString("mobile", p.optString("tel")))
					.put("signature", card.optString("signature")).put("sex", card.optInt("sex")).put("birthday", card.optLong("birthday"))
					.put("nickname", card.optString("nickname")).put("email", card.optString("email"))
					.put("onlineSetting", card.optInt("onlineSetting", 0)).put("chatModeOnline", card.optInt("chatModeOnline", 0))
					.put("chatModePhone", card.optInt("chatModePhone", 1)).put("chatModeSms", card.optInt("chatModeSms", 1)));
		}
		return d;
	}

	/** The provider an order form names: of this service (and repair type), in the resident's community, taking bookings. */
	private static JSONObject bookable(StubServer s, StubServer.Req r, String service, int type) throws Exception {
		JSONObject res = s.world.resident(r.occupier());
		if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
		JSONObject p = provider(s, r.getInt("factoryId", -1));
		if (p == null || !p.getString("service").equals(service) || p.optInt("type") != type
				|| p.getInt("communityId") != s.world.communityId(res)) throw new StubServer.Fail("FACTORY_NOT_FOUND");
		if (p.optInt("isBookable") != 1) throw new StubServer.Fail("该商家暂不接受预约");
		return p;
	}

	/** The items of a repair or housekeeping form; an empty one is refused. */
	private static String content(StubServer.Req r) {
		String content = r.get("content", "").trim();
		if (content.isEmpty()) throw new StubServer.Fail("请选择您预约的项目");
		return content;
	}

	/** Stores a new current order, awaiting the provider's confirmation, in the order list's row shape. */
	private static JSONObject placeOrder(StubServer s, StubServer.Req r, JSONObject p, int spec, String typeName, String content) throws Exception {
		JSONObject o = new JSONObject().put("ID", s.newId()).put("OCCUPIER_ID", r.occupier()).put("FACTORY_ID", p.getInt("id"))
				.put("FACNAME", p.getString("name")).put("SPEC_ID", spec).put("CREATE_TIME", System.currentTimeMillis())
				.put("IMAGE_FILE_ID", JSONObject.NULL).put("TYPE_NAME", typeName).put("BOOKSTATUS", "待确认").put("BOOK_STATUS", 0)
				.put("STATUS", 0).put("CONTENT", content).put("REMARK", r.get("remark", ""));
		NoticeArea.orders.add(o);
		return o;
	}
}
