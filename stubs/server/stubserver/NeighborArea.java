/*
 * Part of the server stand-in (see StubServer): family and friends, neighbours by building, the
 * frequent contacts matched from the phone's call log, the neighbour search, invitations by SMS,
 * organisations (follows, notices, members, posts) and the customer-service staff.
 * Family are the residents of my current unit, friends the accepted friend requests (NoticeArea keeps
 * the requests and the "friends" pairs); both are the group -1 as NoticeArea's data sync has it.
 * An organisation's notices and posts live in ShuoshuoArea's store (notices TYPE 9 as op=saveorg
 * keeps them, posts TYPE 0 with ORG_ID as op=save_community keeps them); the seeded ones ("orgNotices",
 * "orgPosts") are put there at start. Members are seed.json's organisations[].members; a member is
 * online while logged in to the XMPP peer. Customer service is the community's property office card
 * and seed.json's "kfStaff" of the community. (op=queryNeighborBlockInfos is NoticeArea's.)
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class NeighborArea {
	/** Followed organisations by occupierId. */
	public static final Map<Integer, Set<Integer>> follows = new ConcurrentHashMap<>();
	/** Invitations sent: from (occupierId), tel, name, msg, success, time. */
	public static final List<JSONObject> invitations = new CopyOnWriteArrayList<>();

	public static void register(StubServer s) throws Exception {
		World w = s.world;
		for (Object o : StubServer.list(s.seedArray("orgNotices"))) {
			JSONObject n = (JSONObject) o;
			ShuoshuoArea.posts.add(post(s, n, ShuoshuoArea.ORG_NOTICE).put("NAME", n.getString("title")).put("DEADLINE", n.optString("deadline")));
		}
		for (Object o : StubServer.list(s.seedArray("orgPosts"))) ShuoshuoArea.posts.add(post(s, (JSONObject) o, ShuoshuoArea.COMMUNITY));

		s.route("/mobile/neighbor/functions.json?op=queryFamilyBlockInfos", r -> {
			int me = r.occupier();
			if (w.resident(me) == null) throw new StubServer.Fail("USER_NOT_FOUND");
			JSONArray rows = new JSONArray()
					.put(new JSONObject().put("ID", -1).put("NAME", "我的家人").put("TOTAL_COUNT", family(s, me).size()))
					.put(new JSONObject().put("ID", -2).put("NAME", "常用联系人").put("TOTAL_COUNT", 0));
			return new JSONObject().put("rows", rows);
		});
		s.route("/mobile/occupier/functions.json?op=getByBlockId", r -> {
			int me = r.occupier(), blockId = Integer.parseInt(r.need("blockId"));
			List<JSONObject> people = blockId == -1 ? family(s, me) : blockId > 0 ? block(s, blockId) : new ArrayList<>();
			JSONArray rows = new JSONArray(), cards = new JSONArray();
			for (JSONObject res : people) {
				int id = res.getInt("occupierId");
				rows.put(new JSONObject().put("ID", res.getJSONObject("bizcard").getInt("id")).put("OCCUPIER_ID", id)
						.put("FRIEND", NoticeArea.friends(s, me, id) ? 1 : 0).put("ROLE", res.getInt("role")));
				cards.put(w.cardRow(res));
			}
			return new JSONObject().put("result", new JSONObject().put("rows", rows)).put("bizcards", new JSONObject().put("rows", cards));
		});
		s.route("/mobile/occupier/functions.json?op=calllog", r -> {
			JSONArray result = new JSONArray(), cards = new JSONArray();
			Set<Integer> seen = new HashSet<>();
			for (String number : r.get("numbers", "").split(",")) {
				JSONObject res = number.trim().isEmpty() ? null : BizcardArea.byMobile(s, number.trim());
				if (res == null || !seen.add(res.getInt("occupierId"))) continue;
				result.put(new JSONObject().put("bizcardId", res.getJSONObject("bizcard").getInt("id"))
						.put("occupierId", res.getInt("occupierId")).put("role", res.getInt("role")));
				cards.put(w.cardRow(res));
			}
			return new JSONObject().put("result", result).put("bizcards", new JSONObject().put("rows", cards));
		});
		s.route("/mobile/occupier/functions.json?op=getByNicknameOrMobile", r -> {
			int me = r.occupier();
			String key = r.get("nicknameMobile", "").trim();
			if (key.isEmpty()) throw new StubServer.Fail("请输入昵称或手机号");
			int community = r.getInt("communityId", w.communityId(w.resident(me)));
			JSONArray rows = new JSONArray(), cards = new JSONArray();
			for (Object o : StubServer.list(s.seedArray("residents"))) {
				JSONObject res = (JSONObject) o;
				JSONObject unit = w.currentUnit(res);
				if (unit == null || unit.getInt("communityId") != community) continue;
				boolean hit = res.getJSONObject("bizcard").optString("nickname").contains(key);
				for (JSONObject c : BizcardArea.cards(w, res)) hit |= c.getString("mobile").contains(key);
				if (!hit) continue;
				int id = res.getInt("occupierId");
				rows.put(new JSONObject().put("BIZCARDID", res.getJSONObject("bizcard").getInt("id")).put("BLOCK_ID", unit.getInt("blockId"))
						.put("OCCUPIERID", id).put("FRIEND", NoticeArea.friends(s, me, id) ? 1 : 0).put("ROLE", res.getInt("role")));
				cards.put(w.cardRow(res));
			}
			return new JSONObject().put("bizcardRel", new JSONObject().put("rows", rows)).put("bizcards", new JSONObject().put("rows", cards));
		});

		// Each contact gets the message to text; a number that is no mobile, or a resident's already, is refused.
		s.route("/mobile/neighbor/invite.json", r -> {
			int me = r.occupier();
			JSONObject res = w.resident(me);
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			JSONObject unit = w.currentUnit(res);
			JSONObject community = unit == null ? null : w.find("communities", "id", unit.getInt("communityId"));
			JSONArray asked = new JSONArray(r.need("jsonDataStr")), out = new JSONArray();
			for (int i = 0; i < asked.length(); i++) {
				String tel = asked.getJSONObject(i).optString("tel").trim(), name = asked.getJSONObject(i).optString("name");
				boolean ok = tel.matches("1[3-9]\\d{9}") && BizcardArea.byMobile(s, tel) == null;
				String msg = !ok ? "" : name + "您好，" + res.getString("name") + "邀请您加入" + (community == null ? "" : community.getString("name"))
						+ "邻里服务，用本机号码" + tel + "即可注册登录。";
				invitations.add(new JSONObject().put("from", me).put("tel", tel).put("name", name).put("msg", msg).put("success", ok)
						.put("time", System.currentTimeMillis()));
				out.put(new JSONObject().put("tel", tel).put("msg", msg).put("success", ok));
			}
			return out;
		});

		s.route("/mobile/org/functions.json?fn=getByCommunityId", r -> {
			int me = r.occupier();
			boolean favorite = Boolean.parseBoolean(r.get("isFavorite", "false"));
			List<Object> rows = new ArrayList<>();
			for (JSONObject org : orgs(s, w.communityId(w.resident(me)))) {
				boolean followed = followed(me).contains(org.getInt("id"));
				if (followed != favorite) continue;
				JSONObject member = member(org, me);
				rows.add(new JSONObject().put("ID", org.getInt("id")).put("NAME", org.getString("name")).put("REMARK", org.optString("remark"))
						.put("FILE_ID", org.opt("fileId")).put("ROLE", member == null ? null : member.getInt("role")).put("ISFAVORITE", followed ? 1 : 0));
			}
			return StubServer.page(rows, r);
		});
		s.route("/mobile/org/functions.json?fn=favorite", r -> {
			int me = r.occupier(), orgId = r.getInt("orgId", -1);
			if (org(s, w, me, orgId) == null) throw new StubServer.Fail("ORG_NOT_FOUND");
			// Answers the follow as it now stands (the app reads the reply only when it carries data).
			if (Boolean.parseBoolean(r.get("isFavorite", "false"))) followed(me).add(orgId);
			else followed(me).remove(orgId);
			return followed(me).contains(orgId);
		});
		s.route("/mobile/org/functions.json?fn=getNotice", r -> {
			int orgId = orgOf(s, w, r);
			List<Object> rows = new ArrayList<>();
			for (JSONObject p : orgPosts(orgId, ShuoshuoArea.ORG_NOTICE)) {
				rows.add(new JSONObject().put("ID", p.getInt("ID")).put("NAME", p.optString("NAME")).put("CONTENT", p.getString("CONTENT"))
						.put("TYPE", p.getInt("TYPE")).put("STATUS", 0).put("IMAGEID", p.opt("IMGID")).put("DEADLINE", StubServer.deadline(p.optString("DEADLINE"))));
			}
			return StubServer.page(rows, r);
		});
		s.route("/mobile/org/functions.json?fn=getShuoshuo", r -> {
			int orgId = orgOf(s, w, r);
			List<Object> rows = new ArrayList<>();
			for (JSONObject p : orgPosts(orgId, ShuoshuoArea.COMMUNITY)) rows.add(ShuoshuoArea.listRow(s, p));
			return StubServer.page(rows, r);
		});
		s.route("/mobile/occupier/functions.json?fn=getByOrgId", r -> {
			JSONObject org = org(s, w, r.occupier(), r.getInt("orgId", -1));
			if (org == null) throw new StubServer.Fail("ORG_NOT_FOUND");
			List<Object> rows = new ArrayList<>();
			JSONArray cards = new JSONArray();
			for (Object o : StubServer.list(org.getJSONArray("members"))) {
				JSONObject m = (JSONObject) o, card = cardRow(s, m.getInt("occupierId"));
				// The card's onlineSetting 0 is "visible when online"; the member row's ONLINE_SETTING 0 is hidden.
				rows.add(new JSONObject().put("OCCUPIER_ID", m.getInt("occupierId")).put("BIZCARD_ID", card.getInt("ID")).put("ROLE", m.getInt("role"))
						.put("ONLINE_SETTING", card.getInt("ONLINE_SETTING") == 0 ? 1 : 0)
						.put("ONLINE_STATUS", XmppPeer.start().online(String.valueOf(m.getInt("occupierId"))) ? 1 : 0));
				cards.put(card);
			}
			return new JSONObject().put("memberResult", StubServer.page(rows, r)).put("bizcards", new JSONObject().put("rows", cards));
		});
		s.route("/mobile/org/functions.json?fn=getKf", r -> {
			int me = r.occupier(), community = w.communityId(w.resident(me));
			List<Object> rows = new ArrayList<>();
			JSONArray cards = new JSONArray();
			JSONObject c = w.find("communities", "id", community);
			List<JSONObject> staff = new ArrayList<>();
			if (c != null && c.has("wgBizcardId")) staff.add(w.find("wgBizcards", "id", c.getInt("wgBizcardId")));
			for (Object o : StubServer.list(s.seedArray("kfStaff"))) {
				if (((JSONObject) o).getInt("communityId") == community) staff.add((JSONObject) o);
			}
			for (JSONObject k : staff) {
				JSONObject card = cardRow(s, k.getInt("occupierId"));
				rows.add(new JSONObject().put("ID", card.getInt("ID")).put("FRIEND", 0).put("ROLE", 4));
				cards.put(card);
			}
			return new JSONObject().put("queryResult", StubServer.page(rows, r)).put("bizcards", new JSONObject().put("rows", cards));
		});
	}

	/** A seeded notice or post ({id, orgId, occupierId, content, created}) in ShuoshuoArea's post shape. */
	private static JSONObject post(StubServer s, JSONObject n, int type) throws Exception {
		JSONObject org = s.world.find("organisations", "id", n.getInt("orgId"));
		return new JSONObject().put("ID", n.getInt("id")).put("PARENT_ID", 0).put("TYPE", type).put("OCCUPIER_ID", n.getInt("occupierId"))
				.put("COMMUNITY_ID", org.getInt("communityId")).put("ORG_ID", n.getInt("orgId")).put("CONTENT", n.getString("content"))
				.put("CREATED", n.getLong("created")).put("REL_ID", s.newId());
	}

	/** Me, the residents of my current unit and my friends. */
	private static List<JSONObject> family(StubServer s, int me) throws Exception {
		JSONObject unit = s.world.currentUnit(s.world.resident(me));
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.list(s.seedArray("residents"))) {
			JSONObject res = (JSONObject) o, u = s.world.currentUnit(res);
			int id = res.getInt("occupierId");
			if (id == me || unit != null && u != null && u.getInt("id") == unit.getInt("id") || NoticeArea.friends(s, me, id)) l.add(res);
		}
		return l;
	}

	/** The residents whose current unit is in the block. */
	private static List<JSONObject> block(StubServer s, int blockId) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.list(s.seedArray("residents"))) {
			JSONObject unit = s.world.currentUnit((JSONObject) o);
			if (unit != null && unit.getInt("blockId") == blockId) l.add((JSONObject) o);
		}
		return l;
	}

	/** A resident's card row, or a management office's or customer-service staff's card in the same shape. */
	private static JSONObject cardRow(StubServer s, int occupierId) throws Exception {
		JSONObject res = s.world.resident(occupierId);
		if (res == null) {
			JSONObject card = s.world.find("wgBizcards", "occupierId", occupierId);
			if (card == null) card = s.world.find("kfStaff", "occupierId", occupierId);
			res = new JSONObject().put("occupierId", occupierId).put("tel", card.optString("mobile")).put("bizcard", card);
		}
		return s.world.cardRow(res);
	}

	private static List<JSONObject> orgs(StubServer s, int community) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (Object o : StubServer.list(s.seedArray("organisations"))) {
			if (((JSONObject) o).getInt("communityId") == community) l.add((JSONObject) o);
		}
		return l;
	}

	/** The organisation of my community with this id, or null. */
	private static JSONObject org(StubServer s, World w, int me, int orgId) throws Exception {
		for (JSONObject org : orgs(s, w.communityId(w.resident(me)))) if (org.getInt("id") == orgId) return org;
		return null;
	}

	private static int orgOf(StubServer s, World w, StubServer.Req r) throws Exception {
		int orgId = r.getInt("orgId", -1);
		if (org(s, w, r.occupier(), orgId) == null) throw new StubServer.Fail("ORG_NOT_FOUND");
		return orgId;
	}

	private static JSONObject member(JSONObject org, int occupierId) throws Exception {
		JSONArray members = org.getJSONArray("members");
		for (int i = 0; i < members.length(); i++) if (members.getJSONObject(i).getInt("occupierId") == occupierId) return members.getJSONObject(i);
		return null;
	}

	private static Set<Integer> followed(int occupierId) {
		return follows.computeIfAbsent(occupierId, k -> ConcurrentHashMap.newKeySet());
	}

	/** The organisation's top posts of the type, newest first. */
	public static List<JSONObject> orgPosts(int orgId, int type) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		for (int i = ShuoshuoArea.posts.size() - 1; i >= 0; i--) {
			JSONObject p = ShuoshuoArea.posts.get(i);
			if (p.optInt("ORG_ID") == orgId && p.getInt("TYPE") == type && p.getInt("PARENT_ID") == 0) l.add(p);
		}
		return l;
	}

}
