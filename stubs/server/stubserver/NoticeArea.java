/*
 * Part of the server stand-in (see StubServer): the main screen's notices (management notices,
 * friend requests, bills, pending orders), friend requests, cancelling an order, parking, and the
 * data sync of cards, blocks, the committee and organisations.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NoticeArea {
	/** Orders in the order list's row shape (ID, OCCUPIER_ID, FACNAME, TYPE_NAME, BOOK_STATUS, STATUS, ...); ServiceArea adds the booked ones. */
	public static final List<JSONObject> orders = new CopyOnWriteArrayList<>();
	/** Friend requests: id, fromOccupierId, toOccupierId, content, status (0 open, 1 accepted, 2 refused), updateTime, flag (1 = deleted by the sender). */
	public static final List<JSONObject> friendRequests = new CopyOnWriteArrayList<>();
	/** Parking messages: id, occupierId, content, status (0 unread, 1 read), updateTime. */
	public static final List<JSONObject> parking = new CopyOnWriteArrayList<>();
	private static final String[] FEE_NAMES = { "水费", "电费", "燃气费", "物业费" };

	public static void register(StubServer s) throws Exception {
		World w = s.world;
		for (Object o : StubServer.list(s.seedArray("orders"))) orders.add((JSONObject) o);
		for (Object o : StubServer.list(s.seedArray("friendRequests"))) friendRequests.add((JSONObject) o);
		for (Object o : StubServer.list(s.seedArray("parking"))) parking.add((JSONObject) o);
		if (!s.seed.has("friends")) s.seed.put("friends", new JSONArray());

		s.route("/mobile/notice/operate.do?fn=getNotice", r -> {
			int me = r.occupier();
			JSONObject res = w.resident(me);
			int community = w.communityId(res);
			// topics: the community's votes open now that the resident has not voted in
			int topics = 0;
			long now = System.currentTimeMillis();
			for (JSONObject v : CommitteeArea.votes) {
				if (v.getInt("COMMUNITY_ID") == community && v.getLong("BEGIN") <= now && now <= v.getLong("END")
						&& !v.getJSONObject("BALLOTS").has(String.valueOf(me))) topics++;
			}
			JSONObject d = new JSONObject().put("topicCount", topics);
			section(d, "isbulletin", "bulletinNotices", r.get("bulletinVersion", ""), community, bulletins(s, community));
			section(d, "iscontactsReq", "contactsReqNotices", r.get("contactsReqVersion", ""), community, requestNotices(w, me));
			List<JSONObject> fees = feeNotices(s, w.currentUnit(res));
			if (section(d, "isfee", "feeNotices", r.get("feeVersion", ""), community, fees)) {
				int[] counts = new int[4];
				for (JSONObject f : fees) counts[f.getInt("feeType")]++;
				d.put("fee_count", counts[0] + "," + counts[1] + "," + counts[2] + "," + counts[3]);
			}
			section(d, "isorder", "orderNotices", r.get("orderVersion", ""), community, orderNotices(me));
			return d;
		});
		s.route("/mobile/notice/operate.do?op=updateStatus", r -> {
			int me = r.occupier(), status = r.getInt("status", -1);
			JSONObject q = request(r.getInt("reqId", -1));
			if (q.getInt("toOccupierId") != me || q.getInt("status") != 0) throw new StubServer.Fail("REQUEST_ALREADY_HANDLED");
			if (status != 1 && status != 2) throw new StubServer.Fail("STATUS_NOT_VALID");
			q.put("status", status).put("updateTime", System.currentTimeMillis());
			if (status == 1 && !friends(s, me, q.getInt("fromOccupierId"))) {
				s.seed.getJSONArray("friends").put(new JSONArray().put(q.getInt("fromOccupierId")).put(me));
			}
			return null;
		});
		s.route("/mobile/notice/operate.do?op=updateFlag", r -> {
			JSONObject q = request(r.getInt("reqId", -1));
			if (q.getInt("fromOccupierId") != r.occupier() || q.getInt("status") == 0) throw new StubServer.Fail("REQUEST_NOT_HANDLED");
			q.put("flag", 1);
			return null;
		});
		s.route("/mobile/neighbor/functions.json?fn=applyFriend", r -> {
			int me = r.occupierId != null ? r.occupierId : r.getInt("myid", -1), dest = r.getInt("destid", -1);
			if (w.resident(dest) == null || dest == me) throw new StubServer.Fail("OCCUPIER_NOT_FOUND");
			if (friends(s, me, dest)) throw new StubServer.Fail("ALREADY_FRIEND");
			for (JSONObject q : friendRequests) {
				if (q.getInt("fromOccupierId") == me && q.getInt("toOccupierId") == dest && q.getInt("status") == 0) throw new StubServer.Fail("ALREADY_APPLIED");
			}
			friendRequests.add(new JSONObject().put("id", s.newId()).put("fromOccupierId", me).put("toOccupierId", dest)
					.put("content", r.get("applyText", "")).put("status", 0).put("updateTime", System.currentTimeMillis()));
			return null;
		});
		s.route("/mobile/order/functions.json?fn=cancle", r -> {
			int id = r.getInt("orderId", -1), me = r.occupier();
			for (JSONObject o : orders) {
				if (o.getInt("ID") != id || o.getInt("OCCUPIER_ID") != me) continue;
				if (o.getInt("STATUS") != 0 || o.getInt("BOOK_STATUS") != 0) throw new StubServer.Fail("ORDER_CANNOT_CANCEL");
				o.put("STATUS", 1).put("BOOK_STATUS", 2).put("BOOKSTATUS", "已撤消");
				return true;
			}
			throw new StubServer.Fail("ORDER_NOT_FOUND");
		});

		s.route("/mobile/parking/parking.json", r -> {
			JSONObject latest = null;
			for (JSONObject p : parking) {
				if (p.getInt("occupierId") == r.occupier() && p.getInt("status") == 0
						&& (latest == null || p.getLong("updateTime") > latest.getLong("updateTime"))) latest = p;
			}
			return latest;
		});
		s.route("/mobile/parking/update.json", r -> {
			for (JSONObject p : parking) {
				if (p.getInt("id") == r.getInt("pid", -1)) {
					p.put("status", 1);
					return null;
				}
			}
			throw new StubServer.Fail("PARKING_NOT_FOUND");
		});
		s.route("/mobile/stall.json?fn=queryStallDetail", r -> {
			JSONObject st = w.find("stalls", "communityId", w.communityId(w.resident(r.occupier())));
			return new JSONObject().put("freeStallCount", st == null ? 0 : st.getInt("freeStallCount"))
					.put("rentableCount", st == null ? 0 : st.getInt("rentableCount"));
		});

		s.route("/mobile/neighbor/functions.json?op=queryNeighborBlockInfos", r -> {
			int community = w.communityId(w.resident(r.occupier()));
			JSONArray rows = new JSONArray();
			for (Object o : StubServer.list(s.seedArray("blocks"))) {
				JSONObject b = (JSONObject) o;
				if (b.getInt("communityId") == community) {
					rows.put(new JSONObject().put("ID", b.getInt("id")).put("NAME", b.getString("name"))
							.put("TOTAL_COUNT", blockResidents(s, b.getInt("id")).size()));
				}
			}
			return new JSONObject().put("rows", rows);
		});
		s.route("/mobile/bizcard/functions.json?op=filesize", r -> (syncData(s, r).toString().getBytes(StandardCharsets.UTF_8).length + 1023) / 1024);
		s.route("/mobile/bizcard/functions.json", r -> new StubServer.Raw(("{\"msg\":\"\",\"success\":true,\"data\":" + syncData(s, r) + "}")
				.getBytes(StandardCharsets.UTF_8), "application/json; charset=utf-8"));
	}

	/**
	 * Puts one section of getNotice when its version ("communityId,updateTime of the first,count", or "" when
	 * empty) differs from the one the app sent; true when it was put.
	 */
	private static boolean section(JSONObject d, String flag, String key, String sent, int community, List<JSONObject> notices) throws Exception {
		notices.sort(Comparator.comparingLong((JSONObject n) -> n.optLong("updateTime")).reversed());
		String version = notices.isEmpty() ? "" : community + "," + notices.get(0).getLong("updateTime") + "," + notices.size();
		boolean changed = !version.equals(sent);
		d.put(flag, changed);
		if (changed) d.put(key, new JSONArray(notices));
		return changed;
	}

	private static JSONObject notice(int type, int nid, String title, long updateTime, String content, int status, String otherStr) throws Exception {
		return new JSONObject().put("type", type).put("nid", nid).put("title", title).put("updateTime", updateTime)
				.put("content", content).put("status", status).put("otherStr", otherStr);
	}

	private static List<JSONObject> bulletins(StubServer s, int community) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.list(s.seedArray("notices"))) {
			JSONObject n = (JSONObject) o;
			if (n.getInt("communityId") == community) {
				l.add(notice(1, n.getInt("id"), n.getString("title"), n.getLong("updateTime"), n.optString("content"), 0, n.optString("deadline")));
			}
		}
		return l;
	}

	/** Open requests to the resident, and the answers to the resident's own requests not yet deleted. */
	private static List<JSONObject> requestNotices(World w, int me) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject q : friendRequests) {
			int status = q.getInt("status");
			if (q.getInt("toOccupierId") == me && status == 0) {
				l.add(notice(2, q.getInt("id"), "您的邻居=" + w.resident(q.getInt("fromOccupierId")).getString("name") + "=请求加您为好友",
						q.getLong("updateTime"), q.optString("content"), 0, ""));
			} else if (q.getInt("fromOccupierId") == me && status != 0 && q.optInt("flag") == 0) {
				l.add(notice(2, q.getInt("id"), "您的邻居=" + w.resident(q.getInt("toOccupierId")).getString("name")
						+ (status == 1 ? "=接受了您的好友请求" : "=拒绝了您的好友请求"), q.getLong("updateTime"), q.optString("content"), status, ""));
			}
		}
		return l;
	}

	/** The unread bills of the resident's unit; feeType is 0 water, 1 power, 2 gas, 3 property. */
	private static List<JSONObject> feeNotices(StubServer s, JSONObject unit) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.list(s.seedArray("bills"))) {
			JSONObject b = (JSONObject) o;
			if (unit != null && b.getInt("unitId") == unit.getInt("id") && b.getInt("readFlag") == 0) {
				int type = b.getInt("type");
				l.add(notice(3, b.getInt("id"), unit.getString("name") + FEE_NAMES[type] + "待缴:=" + String.format("%.2f", b.getDouble("totalPrice")) + "元",
						b.getLong("dateEnd"), "", b.getInt("status"), String.valueOf(b.getLong("deadline"))).put("feeType", type));
			}
		}
		return l;
	}

	private static List<JSONObject> orderNotices(int me) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (JSONObject o : orders) {
			if (o.getInt("OCCUPIER_ID") == me && o.getInt("STATUS") == 0 && o.getInt("BOOK_STATUS") == 0) {
				l.add(notice(4, o.getInt("ID"), "您预订的=" + o.getString("FACNAME") + "=" + o.getString("TYPE_NAME") + "待确认",
						o.getLong("CREATE_TIME"), "", 0, ""));
			}
		}
		return l;
	}

	private static JSONObject request(int id) throws Exception {
		for (JSONObject q : friendRequests) if (q.getInt("id") == id) return q;
		throw new StubServer.Fail("REQUEST_NOT_FOUND");
	}

	static boolean friends(StubServer s, int a, int b) throws Exception {
		JSONArray pairs = s.seedArray("friends");
		for (int i = 0; i < pairs.length(); i++) {
			JSONArray p = pairs.getJSONArray(i);
			if ((p.getInt(0) == a && p.getInt(1) == b) || (p.getInt(0) == b && p.getInt(1) == a)) return true;
		}
		return false;
	}

	/** The residents whose current unit is in the block. */
	private static List<JSONObject> blockResidents(StubServer s, int blockId) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.list(s.seedArray("residents"))) {
			JSONObject unit = s.world.currentUnit((JSONObject) o);
			if (unit != null && unit.getInt("blockId") == blockId) l.add((JSONObject) o);
		}
		return l;
	}

	/**
	 * The sync payload for the flag the app sends (0x1 family, 0x2 committee, 0x4 organisations, 0x8 the phone's
	 * numbers in jsonTels, 0x10 the blocks in jsonBlocks), with the cards of everyone in it last.
	 */
	private static JSONObject syncData(StubServer s, StubServer.Req r) throws Exception {
		World w = s.world;
		int me = r.occupier(), flag = r.getInt("flag", 0);
		JSONObject res = w.resident(me);
		JSONObject unit = w.currentUnit(res);
		int community = w.communityId(res);
		Set<Integer> people = new HashSet<>();
		JSONObject d = new JSONObject();
		if ((flag & 0x1) != 0) {
			JSONArray rows = new JSONArray();
			for (Object o : StubServer.list(s.seedArray("residents"))) {
				JSONObject other = (JSONObject) o;
				int id = other.getInt("occupierId");
				JSONObject u = w.currentUnit(other);
				boolean family = unit != null && u != null && u.getInt("id") == unit.getInt("id");
				if (family || friends(s, me, id)) {
					rows.put(relRow(w, other, -1).put("FRIEND", friends(s, me, id) ? 1 : 0));
					people.add(id);
				}
			}
			d.put("familyBlockData", new JSONObject().put("rows", new JSONArray().put(new JSONObject().put("ID", -1).put("NAME", "我的家人").put("TOTAL_COUNT", rows.length()))));
			d.put("familyData", new JSONObject().put("rows", rows));
		}
		if ((flag & 0x2) != 0) {
			JSONArray rows = new JSONArray();
			for (Object o : StubServer.list(s.seedArray("residents"))) {
				JSONObject other = (JSONObject) o;
				if (other.getInt("role") == 0 && w.communityId(other) == community) {
					rows.put(new JSONObject().put("ID", other.getJSONObject("bizcard").getInt("id")).put("OCCUPIER_ID", other.getInt("occupierId")).put("ROLE", 0));
					people.add(other.getInt("occupierId"));
				}
			}
			d.put("authorityData", new JSONObject().put("rows", rows));
		}
		if ((flag & 0x4) != 0) {
			JSONArray rows = new JSONArray();
			for (Object o : StubServer.list(s.seedArray("organisations"))) {
				JSONObject org = (JSONObject) o;
				if (org.getInt("communityId") != community) continue;
				for (Object m : StubServer.list(org.getJSONArray("members"))) {
					JSONObject card = card(w, ((JSONObject) m).getInt("occupierId"));
					rows.put(new JSONObject().put("BIZCARD_ID", card.getInt("id")).put("OCCUPIER_ID", card.getInt("occupierId"))
							.put("ONLINE_SETTING", card.optInt("onlineSetting", 0)).put("ORG_ID", org.getInt("id")).put("ROLE", ((JSONObject) m).getInt("role")));
					people.add(card.getInt("occupierId"));
				}
			}
			d.put("orgData", new JSONObject().put("rows", rows));
		}
		if ((flag & 0x8) != 0 && !r.get("jsonTels", "").isEmpty()) {
			JSONArray tels = new JSONArray(r.get("jsonTels"));
			for (int i = 0; i < tels.length(); i++) {
				JSONObject other = w.residentByTel(tels.getString(i));
				if (other != null) people.add(other.getInt("occupierId"));
			}
		}
		if ((flag & 0x10) != 0 && !r.get("jsonBlocks", "").isEmpty()) {
			JSONArray blocks = new JSONArray(r.get("jsonBlocks")), rows = new JSONArray();
			for (int i = 0; i < blocks.length(); i++) {
				for (JSONObject other : blockResidents(s, blocks.getInt(i))) {
					rows.put(relRow(w, other, blocks.getInt(i)).put("FRIEND", friends(s, me, other.getInt("occupierId")) ? 1 : 0));
					people.add(other.getInt("occupierId"));
				}
			}
			d.put("blockData", new JSONObject().put("rows", rows));
		}
		JSONArray cards = new JSONArray();
		for (int id : people) {
			JSONObject b = card(w, id);
			cards.put(new JSONObject().put("id", b.getInt("id")).put("occupier_id", id).put("nickname", b.optString("nickname"))
					.put("mobile", b.optString("mobile")).put("signature", b.optString("signature")).put("sex", b.optInt("sex"))
					.put("email", b.optString("email")).put("birthday", String.valueOf(b.optLong("birthday"))).put("imageFileId", b.opt("imgId"))
					.put("online_setting", b.optInt("onlineSetting", 0)).put("chat_mode_phone", b.optInt("chatModePhone", 1))
					.put("chat_mode_sms", b.optInt("chatModeSms", 1)).put("chat_mode_online", b.optInt("chatModeOnline", 1)));
		}
		return d.put("bizcardData", cards);
	}

	private static JSONObject relRow(World w, JSONObject resident, int blockId) throws Exception {
		return new JSONObject().put("ID", resident.getJSONObject("bizcard").getInt("id")).put("OCCUPIER_ID", resident.getInt("occupierId"))
				.put("BLOCK_ID", blockId).put("ROLE", resident.getInt("role"));
	}

	/** A resident's card, or a property office's card (wgBizcards) by its occupierId. */
	private static JSONObject card(World w, int occupierId) throws Exception {
		JSONObject res = w.resident(occupierId);
		return res != null ? w.card(res) : w.find("wgBizcards", "occupierId", occupierId);
	}
}
