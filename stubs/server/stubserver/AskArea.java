/*
 * Part of the server stand-in (see StubServer): questions and answers, and the notice search.
 * Questions (TYPE 8, parent 0) and their answers (TYPE 8 under the question) live in ShuoshuoArea's
 * store, where op=save_question keeps them; the list answers all questions of my community (type 1)
 * or mine (type 2), newest first, those whose text holds the keyword when one is sent. The notice
 * search answers the notices (TYPE 9) of my community's organisations, kept there by NeighborArea
 * (seeded "orgNotices") and op=saveorg, whose title or text holds the keyword.
 */
package stubserver;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public final class AskArea {

	public static void register(StubServer s) throws Exception {
		World w = s.world;

		s.route("/mobile/shuoshuo/community/functions.json?fn=queryAskAnswer", r -> {
			int me = r.occupier(), type = r.getInt("type", 1);
			JSONObject res = w.resident(me);
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			int communityId = w.communityId(res);
			String keyword = r.get("keyword", "").trim();
			List<Object> rows = new ArrayList<>();
			for (int i = ShuoshuoArea.posts.size() - 1; i >= 0; i--) {
				JSONObject p = ShuoshuoArea.posts.get(i);
				if (p.getInt("TYPE") != ShuoshuoArea.QUESTION || p.getInt("PARENT_ID") != 0 || p.getInt("COMMUNITY_ID") != communityId) continue;
				if (type == 2 && p.getInt("OCCUPIER_ID") != me) continue;
				if (!p.getString("CONTENT").contains(keyword)) continue;
				rows.add(ShuoshuoArea.listRow(s, p));
			}
			return StubServer.page(rows, r);
		});

		s.route("/mobile/org/functions.json?fn=getSearch", r -> {
			JSONObject res = w.resident(r.occupier());
			if (res == null) throw new StubServer.Fail("USER_NOT_FOUND");
			int communityId = w.communityId(res);
			String keyword = r.get("keyword", "").trim();
			List<Object> rows = new ArrayList<>();
			for (int i = ShuoshuoArea.posts.size() - 1; i >= 0; i--) {
				JSONObject p = ShuoshuoArea.posts.get(i);
				if (p.getInt("TYPE") != ShuoshuoArea.ORG_NOTICE || p.getInt("PARENT_ID") != 0) continue;
				JSONObject org = w.find("organisations", "id", p.optInt("ORG_ID"));
				if (org == null || org.getInt("communityId") != communityId) continue;
				if (!p.optString("NAME").contains(keyword) && !p.getString("CONTENT").contains(keyword)) continue;
				rows.add(new JSONObject().put("ID", p.getInt("ID")).put("ORG_ID", p.getInt("ORG_ID")).put("NAME", p.optString("NAME"))
						.put("CONTENT", p.getString("CONTENT")).put("TYPE", p.getInt("TYPE")).put("STATUS", 0).put("IMAGEID", p.opt("IMGID"))
						.put("DEADLINE", StubServer.deadline(p.optString("DEADLINE"))));
			}
			return StubServer.page(rows, r);
		});
	}

}
