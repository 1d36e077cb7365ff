/*
 * Part of the server stand-in (see StubServer): community posts ("shuoshuo"). One store holds every
 * post that the app sends through shuoshuo/operate.do (community posts and their comments, questions
 * and answers, replies to notices, organisation notices, account entries), each with its picture kept
 * as a file. Answers the post list by tab and building, one post, its comments or replies and their
 * count, the deletion of my post or of a conversation, and the blocks of my units for the list's
 * building filter. A comment on someone else's community post is pushed to its author through the
 * XMPP peer as {"type":"shuoshuo_reply","msg":"{content,shuoshuoId}"}.
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class ShuoshuoArea {
	/** Post types as the app reads them: community post, question, reply or comment (6, 10 for votes), organisation notice. */
	public static final int COMMUNITY = 0, QUESTION = 8, REPLY = 6, ORG_NOTICE = 9;
	/**
	 * Every post, oldest first: ID, PARENT_ID (0 for a top post), TYPE, OCCUPIER_ID, COMMUNITY_ID, ORG_ID,
	 * CONTENT, NAME, DEADLINE, ACCOUNT, IMGID (picture's file id, absent without one), CREATED (ms), REL_ID
	 * (the author's relation to the post, which fn=delMyshuoshuo names).
	 */
	public static final List<JSONObject> posts = new CopyOnWriteArrayList<>();
	/**
	 * Rows of the letters tab (list type 4), newest first, in the post list's row shape (PID, PCONTENT,
	 * POCCUPIER_ID = the last message's writer, OCCUPIERNAME, IMAGEID, PUPDATE_TIME, CONTACTOCCUPIERID) with
	 * OWNER_ID, the resident whose tab shows it. The letters area fills it; fn=delshuoshuo removes a
	 * conversation from it.
	 */
	public static final List<JSONObject> conversations = new CopyOnWriteArrayList<>();

	public static void register(StubServer s) throws Exception {
		World w = s.world;

		s.route("/mobile/shuoshuo/community/functions.json?fn=query", r -> {
			int me = r.occupier(), type = r.getInt("type", 1), blockId = r.getInt("typeId", -1);
			JSONObject res = w.resident(me);
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			List<Object> rows = new ArrayList<>();
			if (type == 4) {
				for (JSONObject c : conversations) {
					if (c.optInt("OWNER_ID") == me) rows.add(c);
				}
				return StubServer.page(rows, r);
			}
			int communityId = w.communityId(res);
			for (int i = posts.size() - 1; i >= 0; i--) {
				JSONObject p = posts.get(i);
				if (p.getInt("PARENT_ID") != 0 || p.getInt("TYPE") != COMMUNITY || p.optInt("ORG_ID") > 0) continue;
				if (p.getInt("COMMUNITY_ID") != communityId) continue;
				int author = p.getInt("OCCUPIER_ID");
				if (type == 1 && blockId > 0 && blockOf(w, author) != blockId) continue;
				if (type == 2 && !friends(s, me, author)) continue;
				if (type == 3 && author != me) continue;
				rows.add(listRow(s, p));
			}
			return StubServer.page(rows, r);
		});

		s.route("/mobile/shuoshuo/community/functions.json?fn=delMyshuoshuo", r -> {
			int me = r.occupier(), relId = Integer.parseInt(r.need("relId"));
			for (JSONObject p : posts) {
				if (p.getInt("REL_ID") != relId) continue;
				if (p.getInt("OCCUPIER_ID") != me) throw new StubServer.Fail("不能删除别人的说说");
				remove(p.getInt("ID"));
				return null;
			}
			throw new StubServer.Fail("说说不存在");
		});

		// A whole conversation (contactOccupierId); one letter (ssOccupierRelId) is the letters area's, which
		// wraps this route.
		s.route("/mobile/shuoshuo/community/functions.json?fn=delshuoshuo", r -> {
			int me = r.occupier(), contact = r.getInt("contactOccupierId", -1);
			if (r.getInt("ssOccupierRelId", -1) >= 0) return null;
			if (contact < 0) throw new StubServer.Fail("缺少参数 contactOccupierId");
			for (JSONObject c : conversations) {
				if (c.optInt("OWNER_ID") == me && c.optInt("CONTACTOCCUPIERID") == contact) conversations.remove(c);
			}
			return null;
		});

		s.route("/mobile/shuoshuo/functions.json?op=queryShuoshuo", r -> {
			JSONObject p = find(Integer.parseInt(r.need("shuoshuoId")));
			if (p == null) throw new StubServer.Fail("说说不存在");
			JSONObject card = card(s, p.getInt("OCCUPIER_ID"));
			JSONObject row = new JSONObject().put("ID", p.getInt("ID")).put("OCCUPIER_ID", p.getInt("OCCUPIER_ID"))
					.put("CONTENT", p.getString("CONTENT")).put("SHUOSHUOIMGID", p.opt("IMGID")).put("PARENT_ID", p.getInt("PARENT_ID"))
					.put("TYPE", p.getInt("TYPE")).put("NICKNAME", card.optString("nickname")).put("IMAGEID", card.opt("imgId"))
					.put("BIZCARDID", card.opt("id"));
			return new JSONObject().put("queryResult", new JSONObject().put("rows", new JSONArray().put(row)));
		});

		// Comments (op) and replies (fn) under one post, newest first.
		StubServer.Route children = r -> {
			int parentId = Integer.parseInt(r.need("parentId"));
			List<Object> rows = new ArrayList<>();
			for (int i = posts.size() - 1; i >= 0; i--) {
				JSONObject p = posts.get(i);
				if (p.getInt("PARENT_ID") != parentId) continue;
				JSONObject card = card(s, p.getInt("OCCUPIER_ID"));
				rows.add(new JSONObject().put("ID", p.getInt("ID")).put("PARENT_ID", parentId).put("CONTENT", p.getString("CONTENT"))
						.put("UPDATETIME", time(p)).put("NICKNAME", card.optString("nickname")).put("OCCUPIER_ID", p.getInt("OCCUPIER_ID"))
						.put("BIZCARD_ID", card.opt("id")).put("IMAGEID", card.opt("imgId")));
			}
			return StubServer.page(rows, r);
		};
		s.route("/mobile/shuoshuo/functions.json?op=query", children);
		s.route("/mobile/shuoshuo/functions.json?fn=query", children);

		s.route("/mobile/shuoshuo/functions.json?op=queryCount", r -> {
			int parentId = Integer.parseInt(r.need("parentId")), n = 0;
			for (JSONObject p : posts) if (p.getInt("PARENT_ID") == parentId) n++;
			return new JSONObject().put("totalCount", n);
		});

		s.route("/mobile/shuoshuo/operate.do?op=save_community", r -> {
			int orgId = r.getInt("orgId", 0);
			JSONObject p = save(s, r, COMMUNITY);
			if (orgId > 0) p.put("ORG_ID", orgId);
			if (p.getInt("PARENT_ID") > 0) pushReply(p);
			return saved(p);
		});
		s.route("/mobile/shuoshuo/operate.do?op=save_question", r -> saved(save(s, r, QUESTION)));
		s.route("/mobile/shuoshuo/operate.do?op=save", r -> {
			JSONObject p = save(s, r, r.getInt("type", REPLY));
			p.put("NAME", r.get("name", "")).put("DEADLINE", r.get("time", ""));
			return saved(p);
		});
		s.route("/mobile/shuoshuo/operate.do?op=saveorg", r -> {
			JSONObject p = save(s, r, ORG_NOTICE);
			p.put("ORG_ID", Integer.parseInt(r.need("orgId"))).put("NAME", r.get("name", "")).put("DEADLINE", r.get("time", ""));
			return saved(p);
		});
		s.route("/mobile/shuoshuo/operate.do?op=save_account", r -> {
			String account = r.need("account");
			// An account entry is a committee member's (role 0), its amount a number (CommitteeArea sums them).
			JSONObject writer = w.resident(r.occupier());
			if (writer == null || writer.getInt("role") != 0) throw new StubServer.Fail("只有业委会成员可以记账");
			try { new java.math.BigDecimal(account.trim()); } catch (NumberFormatException e) { throw new StubServer.Fail("金额格式不正确"); }
			JSONObject p = save(s, r, REPLY).put("NAME", r.get("name", "")).put("ACCOUNT", account);
			return new JSONObject().put("shuoshuo", saved(p)).put("account", account);
		});

		// The blocks of my units in my community: the building filter of the post list.
		s.route("/mobile/neighbor/functions.json?op=queryMyUnitBlockInfos", r -> {
			JSONObject res = w.resident(r.occupier());
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			int communityId = w.communityId(res);
			JSONArray units = res.getJSONArray("units"), rows = new JSONArray();
			List<Integer> seen = new ArrayList<>();
			for (int i = 0; i < units.length(); i++) {
				JSONObject u = w.find("units", "id", units.getInt(i));
				if (u.getInt("communityId") != communityId || seen.contains(u.getInt("blockId"))) continue;
				seen.add(u.getInt("blockId"));
				JSONObject b = w.find("blocks", "id", u.getInt("blockId"));
				int count = 0;
				JSONArray all = s.seedArray("residents");
				for (int j = 0; j < all.length(); j++) if (blockOf(w, all.getJSONObject(j).getInt("occupierId")) == b.getInt("id")) count++;
				rows.put(new JSONObject().put("ID", b.getInt("id")).put("NAME", b.getString("name")).put("TOTAL_COUNT", count));
			}
			return new JSONObject().put("rows", rows);
		});
	}

	/** A post of the post list, in the row shape the list reads, with its newest comment as the H fields. */
	public static JSONObject listRow(StubServer s, JSONObject p) throws Exception {
		JSONObject card = card(s, p.getInt("OCCUPIER_ID"));
		JSONObject row = new JSONObject().put("PID", p.getInt("ID")).put("TYPE", p.getInt("TYPE")).put("PNAME", p.optString("NAME"))
				.put("PCONTENT", p.getString("CONTENT")).put("POCCUPIER_ID", p.getInt("OCCUPIER_ID")).put("BIZCARD_ID", card.opt("id"))
				.put("OCCUPIERNAME", card.optString("nickname")).put("POCCUPIERIMAGEID", card.opt("imgId"))
				.put("PSHUOSHUOIMGID", p.opt("IMGID")).put("REL_ID", p.getInt("REL_ID")).put("PUPDATE_TIME", time(p));
		int count = 0;
		JSONObject last = null;
		for (JSONObject c : posts) {
			if (c.getInt("PARENT_ID") == p.getInt("ID")) {
				count++;
				last = c;
			}
		}
		row.put("COUNT", count);
		if (last != null) {
			JSONObject h = card(s, last.getInt("OCCUPIER_ID"));
			row.put("HID", last.getInt("ID")).put("HOCCUPIERNAME", h.optString("nickname")).put("HCONTENT", last.getString("CONTENT"))
					.put("HOCCUPIER_ID", last.getInt("OCCUPIER_ID")).put("HOCCUPIERIMAGEID", h.opt("imgId"))
					.put("HSHUOSHUOIMGID", last.opt("IMGID")).put("HUPDATE_TIME", time(last));
		}
		return row;
	}

	public static JSONObject find(int id) throws Exception {
		for (JSONObject p : posts) if (p.getInt("ID") == id) return p;
		return null;
	}

	/** Stores a post from the sender's form, with its picture (part "photo") kept as a file. */
	private static JSONObject save(StubServer s, StubServer.Req r, int type) throws Exception {
		int me = r.occupier();
		JSONObject res = s.world.resident(me);
		if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
		String content = r.need("content").trim();
		if (content.isEmpty()) throw new StubServer.Fail("缺少参数 content");
		int parentId = r.getInt("parentId", 0);
		if (parentId > 0 && find(parentId) == null) throw new StubServer.Fail("说说不存在");
		JSONObject p = new JSONObject().put("ID", s.newId()).put("PARENT_ID", parentId).put("TYPE", type).put("OCCUPIER_ID", me)
				.put("COMMUNITY_ID", r.getInt("communityId", s.world.communityId(res))).put("CONTENT", content)
				.put("CREATED", System.currentTimeMillis()).put("REL_ID", s.newId());
		byte[] photo = r.files.get("photo");
		if (photo != null && photo.length > 0) {
			String name = r.fileNames.get("photo").toLowerCase();
			String mime = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
			p.put("IMGID", Integer.parseInt(s.keepFile(photo, mime)));
		}
		posts.add(p);
		return p;
	}

	private static JSONObject saved(JSONObject p) throws Exception {
		return new JSONObject().put("id", p.getInt("ID")).put("type", p.getInt("TYPE")).put("updateTime", String.valueOf(p.getLong("CREATED")));
	}

	/** A comment on another resident's community post reaches that resident as a push. */
	private static void pushReply(JSONObject comment) throws Exception {
		JSONObject post = find(comment.getInt("PARENT_ID"));
		int author = post.getInt("OCCUPIER_ID");
		if (author == comment.getInt("OCCUPIER_ID") || post.getInt("TYPE") != COMMUNITY) return;
		String msg = new JSONObject().put("content", comment.getString("CONTENT")).put("shuoshuoId", post.getInt("ID")).toString();
		String message = new JSONObject().put("type", "shuoshuo_reply").put("from", String.valueOf(comment.getInt("OCCUPIER_ID")))
				.put("msg", msg).toString();
		XmppPeer.start().push(String.valueOf(author), String.valueOf(comment.getInt("ID")), "", "说说回复", message, "");
	}

	/** Removes a post with its comments. */
	private static void remove(int id) throws Exception {
		for (JSONObject p : posts) {
			if (p.getInt("ID") == id || p.getInt("PARENT_ID") == id) posts.remove(p);
		}
	}

	/** The block of the resident's current unit, or -1. */
	private static int blockOf(World w, int occupierId) throws Exception {
		JSONObject res = w.resident(occupierId);
		JSONObject unit = res == null ? null : w.currentUnit(res);
		return unit == null ? -1 : unit.getInt("blockId");
	}

	/** Friends as seed.json's "friends" pairs of occupierIds hold them. */
	private static boolean friends(StubServer s, int a, int b) throws Exception {
		JSONArray pairs = s.seedArray("friends");
		for (int i = 0; i < pairs.length(); i++) {
			JSONArray pair = pairs.getJSONArray(i);
			if (pair.getInt(0) == a && pair.getInt(1) == b || pair.getInt(0) == b && pair.getInt(1) == a) return true;
		}
		return false;
	}

	private static JSONObject card(StubServer s, int occupierId) throws Exception {
		JSONObject res = s.world.resident(occupierId);
		return res == null ? new JSONObject() : s.world.card(res);
	}

	private static String time(JSONObject p) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(p.getLong("CREATED")));
	}

}
