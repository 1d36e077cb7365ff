/*
 * Part of the server stand-in (see StubServer): private letters between residents. A letter sent
 * through shuoshuo/operate.do?op=saveOneToOne (with its picture kept as a file) belongs to its writer
 * and its recipient, each through a relation of their own (the REL_ID that fn=delshuoshuo names as
 * ssOccupierRelId), so that each can delete their copy. The conversation with one resident is
 * answered newest first, a page at a time; each side's row of the letters tab (ShuoshuoArea's
 * conversations) follows the newest letter left to it. Each letter is pushed to its recipient
 * through the XMPP peer as {"from":<writer>,"msg":<text>,"type":"1"}.
 */
package stubserver;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class LetterArea {
	/**
	 * Every letter, oldest first: ID, OCCUPIER_ID (writer), CONTACT_ID (recipient), CONTENT, IMGID (absent
	 * without a picture), CREATED (ms), and RELS: occupierId to that side's relation id, for the sides that
	 * still keep it.
	 */
	public static final List<JSONObject> letters = new CopyOnWriteArrayList<>();

	public static void register(StubServer s) throws Exception {
		World w = s.world;

		s.route("/mobile/shuoshuo/functions.json?fn=queryOneToOne", r -> {
			int me = r.occupier(), contact = Integer.parseInt(r.need("contactOccupierId"));
			if (w.resident(me) == null) throw new StubServer.Fail("USER_NOT_FOUND");
			List<Object> rows = new ArrayList<>();
			for (int i = letters.size() - 1; i >= 0; i--) {
				JSONObject l = letters.get(i);
				if (!between(l, me, contact) || !l.getJSONObject("RELS").has(String.valueOf(me))) continue;
				JSONObject card = card(s, l.getInt("OCCUPIER_ID"));
				rows.add(new JSONObject().put("ID", l.getInt("ID")).put("CONTENT", l.getString("CONTENT"))
						.put("OCCUPIER_ID", l.getInt("OCCUPIER_ID")).put("NICKNAME", card.optString("nickname")).put("IMAGEID", card.opt("imgId"))
						.put("IMGID", l.opt("IMGID")).put("BIZCARD_ID", card.opt("id"))
						.put("REL_ID", l.getJSONObject("RELS").getInt(String.valueOf(me))).put("UPDATETIME", time(l)));
			}
			return StubServer.page(rows, r);
		});

		s.route("/mobile/shuoshuo/operate.do?op=saveOneToOne", r -> {
			int me = r.occupier(), contact = Integer.parseInt(r.need("contactOccupierId"));
			if (w.resident(me) == null) throw new StubServer.Fail("USER_NOT_FOUND");
			if (w.resident(contact) == null) throw new StubServer.Fail("收信人不存在");
			if (contact == me) throw new StubServer.Fail("不能给自己发私信");
			String content = r.need("content").trim();
			if (content.isEmpty()) throw new StubServer.Fail("缺少参数 content");
			JSONObject l = new JSONObject().put("ID", s.newId()).put("OCCUPIER_ID", me).put("CONTACT_ID", contact).put("CONTENT", content)
					.put("CREATED", System.currentTimeMillis())
					.put("RELS", new JSONObject().put(String.valueOf(me), s.newId()).put(String.valueOf(contact), s.newId()));
			byte[] photo = r.files.get("photo");
			if (photo != null && photo.length > 0) {
				String name = r.fileNames.get("photo").toLowerCase();
				String mime = name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif" : "image/jpeg";
				l.put("IMGID", Integer.parseInt(s.keepFile(photo, mime)));
			}
			letters.add(l);
			conversation(s, me, contact, true);
			conversation(s, contact, me, true);
			String message = new JSONObject().put("from", String.valueOf(me)).put("msg", content).put("type", "1").toString();
			XmppPeer.start().push(String.valueOf(contact), String.valueOf(l.getInt("ID")), "", "私信", message, "");
			return new JSONObject().put("id", l.getInt("ID"));
		});

		// One letter of mine (ssOccupierRelId) is deleted here; a whole conversation (contactOccupierId)
		// also drops my copies of its letters, and ShuoshuoArea's route removes its row.
		StubServer.Route conversations = s.routes.get("/mobile/shuoshuo/community/functions.json?fn=delshuoshuo");
		s.route("/mobile/shuoshuo/community/functions.json?fn=delshuoshuo", r -> {
			int me = r.occupier(), relId = r.getInt("ssOccupierRelId", -1), contact = r.getInt("contactOccupierId", -1);
			String mine = String.valueOf(me);
			if (relId < 0) {
				for (JSONObject l : letters) if (between(l, me, contact)) drop(l, mine);
				return conversations.handle(r);
			}
			for (JSONObject l : letters) {
				if (l.getJSONObject("RELS").optInt(mine, -1) != relId) continue;
				drop(l, mine);
				conversation(s, me, l.getInt("OCCUPIER_ID") == me ? l.getInt("CONTACT_ID") : l.getInt("OCCUPIER_ID"), false);
				return null;
			}
			throw new StubServer.Fail("私信不存在");
		});
	}

	private static boolean between(JSONObject l, int a, int b) throws Exception {
		int from = l.getInt("OCCUPIER_ID"), to = l.getInt("CONTACT_ID");
		return from == a && to == b || from == b && to == a;
	}

	/** Removes one side's copy of the letter, and the letter once neither side keeps it. */
	private static void drop(JSONObject l, String occupierId) throws Exception {
		l.getJSONObject("RELS").remove(occupierId);
		if (l.getJSONObject("RELS").length() == 0) letters.remove(l);
	}

	/**
	 * The owner's row of the letters tab for the contact, after the newest letter that the owner keeps, or
	 * none: first in the tab after a new letter, else in its place.
	 */
	private static void conversation(StubServer s, int owner, int contact, boolean first) throws Exception {
		JSONObject last = null;
		for (JSONObject l : letters) {
			if (between(l, owner, contact) && l.getJSONObject("RELS").has(String.valueOf(owner))) last = l;
		}
		int at = 0;
		for (int i = 0; i < ShuoshuoArea.conversations.size(); i++) {
			JSONObject c = ShuoshuoArea.conversations.get(i);
			if (c.optInt("OWNER_ID") == owner && c.optInt("CONTACTOCCUPIERID") == contact) {
				ShuoshuoArea.conversations.remove(i);
				if (!first) at = i;
				break;
			}
		}
		if (last == null) return;
		JSONObject card = card(s, contact);
		ShuoshuoArea.conversations.add(at, new JSONObject().put("OWNER_ID", owner).put("PID", last.getInt("ID")).put("TYPE", 0)
				.put("PCONTENT", last.getString("CONTENT")).put("POCCUPIER_ID", last.getInt("OCCUPIER_ID"))
				.put("OCCUPIERNAME", card.optString("nickname")).put("IMAGEID", card.opt("imgId")).put("BIZCARD_ID", card.opt("id"))
				.put("PUPDATE_TIME", time(last)).put("CONTACTOCCUPIERID", contact));
	}

	private static JSONObject card(StubServer s, int occupierId) throws Exception {
		JSONObject res = s.world.resident(occupierId);
		return res == null ? new JSONObject() : s.world.card(res);
	}

	private static String time(JSONObject l) throws Exception {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(l.getLong("CREATED")));
	}
}
