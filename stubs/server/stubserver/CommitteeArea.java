/*
 * Part of the server stand-in (see StubServer): the owners' committee. Its members (seed residents of
 * role 0 in the caller's community, with their cards), the community's account entries with their
 * balance, its bulletins, and its votes and surveys. Entries, bulletins and the replies under them
 * are posts of ShuoshuoArea's store, which shuoshuo/operate.do fills; votes are kept here, seeded from
 * seed.json's "votes" and created through survey/createsurvey.json, each with a bulletin that carries
 * its replies. The ballots that residents cast are counted, and results and percentages computed from
 * them over the residents of the community and their units' areas (seed.json's "unitAreas", m²).
 */
package stubserver;

import org.json.JSONArray;
import org.json.JSONObject;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class CommitteeArea {
	private static final long DAY = 24L * 3600 * 1000;
	/**
	 * Every vote: ID, COMMUNITY_ID, OCCUPIER_ID (who started it), NAME, REMARK, TYPE (1 single, 2 multiple
	 * choice), VOTER_TYPE (0 counts residents, 1 also their area), BEGIN and END (the voting window, ms),
	 * CREATED (ms), REQ_OCCUPIER and REQ_AREA (% of residents and of area needed for a valid vote),
	 * SHUOSHUO_ID (its bulletin), OPTIONS [{id, text, seq}], BALLOTS {occupierId: [optionId, ...]}.
	 */
	public static final List<JSONObject> votes = new CopyOnWriteArrayList<>();

	public static void register(StubServer s) throws Exception {
		World w = s.world;
		JSONArray seeded = s.seedArray("votes");
		for (int i = 0; i < seeded.length(); i++) {
			JSONObject v = seeded.getJSONObject(i);
			JSONObject vote = newVote(s, v.getInt("id"), v.getInt("communityId"), v.getInt("occupierId"), v.getString("name"),
					v.optString("remark"), v.optInt("type", 1), v.optInt("voterType", 0), v.getString("begin"), v.getString("end"),
					day(v.getString("created")), split(v.getJSONArray("options")));
			vote.put("REQ_OCCUPIER", v.optDouble("requirementOccupier", 50)).put("REQ_AREA", v.optDouble("requirementArea", 50));
			JSONObject ballots = v.optJSONObject("ballots");
			JSONArray options = vote.getJSONArray("OPTIONS");
			// Seeded ballots name the options by their place: {"1": [0]} is resident 1 choosing the first.
			for (String voter : ballots == null ? new ArrayList<String>() : names(ballots)) {
				JSONArray picked = new JSONArray(), places = ballots.getJSONArray(voter);
				for (int j = 0; j < places.length(); j++) picked.put(options.getJSONObject(places.getInt(j)).getInt("id"));
				vote.getJSONObject("BALLOTS").put(voter, picked);
			}
		}

		// The committee: residents of role 0 with a unit in my community, and their cards.
		s.route("/mobile/occupier/functions.json?op=getByCommunityId", r -> {
			int communityId = community(s, r);
			JSONArray rels = new JSONArray(), cards = new JSONArray(), all = s.seedArray("residents");
			for (int i = 0; i < all.length(); i++) {
				JSONObject res = all.getJSONObject(i);
				if (res.getInt("role") != 0 || !livesIn(w, res, communityId)) continue;
				JSONObject card = w.cardRow(res);
				rels.put(new JSONObject().put("ID", card.getInt("ID")).put("OCCUPIER_ID", res.getInt("occupierId")).put("ROLE", res.getInt("role")));
				cards.put(card);
			}
			return new JSONObject().put("queryResult", new JSONObject().put("rows", rels)).put("bizcards", new JSONObject().put("rows", cards));
		});

		// Account entries (posts with an ACCOUNT), newest first, and the balance: the sum of them all.
		s.route("/mobile/authority/functions.json?op=getAcountData", r -> {
			int communityId = r.getInt("communityId", community(s, r));
			List<Object> rows = new ArrayList<>();
			BigDecimal balance = BigDecimal.ZERO;
			for (JSONObject p : newestFirst(ShuoshuoArea.posts)) {
				if (!p.has("ACCOUNT") || p.getInt("PARENT_ID") != 0 || p.getInt("COMMUNITY_ID") != communityId) continue;
				BigDecimal amount = new BigDecimal(p.getString("ACCOUNT").trim());
				balance = balance.add(amount);
				rows.add(row(p).put("AMOUNT", amount.doubleValue()));
			}
			return new JSONObject().put("amount", balance.doubleValue()).put("result", StubServer.page(rows, r));
		});

		// Bulletins: the community's top posts of type 6 that are not account entries, newest first.
		s.route("/mobile/authority/functions.json?op=queryBulletin", r -> {
			int communityId = r.getInt("communityId", community(s, r));
			List<Object> rows = new ArrayList<>();
			for (JSONObject p : newestFirst(ShuoshuoArea.posts)) {
				if (p.has("ACCOUNT") || p.getInt("PARENT_ID") != 0 || p.getInt("TYPE") != ShuoshuoArea.REPLY
						|| p.optInt("ORG_ID") > 0 || p.getInt("COMMUNITY_ID") != communityId) continue;
				rows.add(row(p));
			}
			return StubServer.page(rows, r);
		});

		// The committee's vote list (status codes) and the plain one (status words), newest first.
		s.route("/mobile/vote/new_vote_list.json?fn=getAllData", r -> voteList(s, r, community(s, r), r.occupier(), false));
		s.route("/mobile/vote/vote_list.json?fn=getAllData", r -> voteList(s, r, r.getInt("communityId", community(s, r)), r.occupier(), true));

		s.route("/mobile/survey/surveyquestion.json", r -> {
			JSONObject v = vote(r), topic = topic(v);
			topic.remove("isValid");
			JSONArray options = new JSONArray(), own = v.getJSONArray("OPTIONS");
			for (int i = 0; i < own.length(); i++) {
				JSONObject o = own.getJSONObject(i);
				options.put(new JSONObject().put("id", o.getInt("id")).put("text", o.getString("text")).put("remark", "")
						.put("seq", o.getInt("seq")).put("questionId", v.getInt("ID")));
			}
			List<JSONObject> voters = residents(s, v.getInt("COMMUNITY_ID"));
			return new JSONObject().put("surveyTopic", topic).put("question", new JSONObject().put("id", v.getInt("ID")).put("type", v.getInt("TYPE")))
					.put("options", options).put("allCount", voters.size()).put("allBuldingAreas", area(s, voters, v.getInt("COMMUNITY_ID")))
					.put("shuoshuoId", v.getInt("SHUOSHUO_ID")).put("shuoshuoCount", replies(v.getInt("SHUOSHUO_ID")))
					.put("showEndDate", v.getLong("END") + 7 * DAY);
		});

		// A ballot: refused outside the voting window, twice, without an option, or with several on a single choice.
		s.route("/mobile/survey/survey.json", r -> {
			JSONObject v = vote(r);
			int me = r.occupier();
			JSONObject res = w.resident(me);
			if (res == null || !livesIn(w, res, v.getInt("COMMUNITY_ID"))) throw new StubServer.Fail("您不是本小区业主，不能参与投票");
			long now = System.currentTimeMillis();
			if (now < v.getLong("BEGIN")) throw new StubServer.Fail("投票未开始");
			if (now > v.getLong("END")) throw new StubServer.Fail("投票已结束");
			JSONArray ids = new JSONArray(r.get("optionIds", "[]")), picked = new JSONArray();
			if (ids.length() == 0) throw new StubServer.Fail("请选择选项");
			if (ids.length() > 1 && v.getInt("TYPE") != 2) throw new StubServer.Fail("该投票为单选");
			for (int i = 0; i < ids.length(); i++) {
				int id = Integer.parseInt(ids.getString(i));
				if (option(v, id) == null) throw new StubServer.Fail("选项不存在");
				picked.put(id);
			}
			synchronized (v) {
				if (v.getJSONObject("BALLOTS").has(String.valueOf(me))) throw new StubServer.Fail("您已经投过票了");
				v.getJSONObject("BALLOTS").put(String.valueOf(me), picked);
			}
			return result(s, v, me);
		});

		s.route("/mobile/survey/surveyresult.json", r -> new JSONObject().put("surveyResultdata", result(s, vote(r), r.occupier())));

		// A new vote by a committee member: title, 3 to 12 options, dates; its bulletin carries the notice.
		s.route("/mobile/survey/createsurvey.json", r -> {
			int me = r.occupier();
			JSONObject res = w.resident(me);
			if (res == null || res.getInt("role") != 0) throw new StubServer.Fail("只有业委会成员可以发起投票");
			int communityId = w.communityId(res);
			if (communityId < 0) throw new StubServer.Fail("UNIT_NOT_FOUND");
			String name = r.get("topicName", "").trim();
			if (name.isEmpty()) throw new StubServer.Fail("标题不能为空");
			List<String> options = new ArrayList<>();
			for (String o : r.get("optionStr", "").split(";;;", -1)) {
				if (o.trim().isEmpty()) throw new StubServer.Fail("选项不能为空");
				options.add(o.trim());
			}
			if (options.size() < 3 || options.size() > 12) throw new StubServer.Fail("选项须为3到12个");
			String begin = r.need("beginDate"), end = r.need("endDate");
			if (day(end) < day(begin)) throw new StubServer.Fail("结束日期不能早于开始日期");
			JSONObject v = newVote(s, s.newId(), communityId, me, name, r.get("remark", name), 1, r.getInt("voterType", 0), begin, end,
					System.currentTimeMillis(), options);
			JSONObject notice = ShuoshuoArea.find(v.getInt("SHUOSHUO_ID"));
			notice.put("NAME", r.get("noticeTitle", name)).put("CONTENT", r.get("noticeContent", name));
			return new JSONObject().put("topicId", v.getInt("ID")).put("shuoshuoId", v.getInt("SHUOSHUO_ID"));
		});
	}

	/** Makes a vote and its bulletin (a top post of type 6 in ShuoshuoArea's store). */
	private static JSONObject newVote(StubServer s, int id, int communityId, int occupierId, String name, String remark, int type,
			int voterType, String begin, String end, long created, List<String> texts) throws Exception {
		JSONObject notice = new JSONObject().put("ID", s.newId()).put("PARENT_ID", 0).put("TYPE", ShuoshuoArea.REPLY)
				.put("OCCUPIER_ID", occupierId).put("COMMUNITY_ID", communityId).put("NAME", name).put("CONTENT", remark.isEmpty() ? name : remark)
				.put("DEADLINE", new SimpleDateFormat("yyyy-MM-dd").format(new Date(day(end)))).put("CREATED", created).put("REL_ID", s.newId());
		ShuoshuoArea.posts.add(notice);
		JSONArray options = new JSONArray();
		for (int i = 0; i < texts.size(); i++) options.put(new JSONObject().put("id", s.newId()).put("text", texts.get(i)).put("seq", i + 1));
		JSONObject v = new JSONObject().put("ID", id).put("COMMUNITY_ID", communityId).put("OCCUPIER_ID", occupierId).put("NAME", name)
				.put("REMARK", remark).put("TYPE", type).put("VOTER_TYPE", voterType).put("BEGIN", day(begin)).put("END", day(end) + DAY - 60000)
				.put("CREATED", created).put("REQ_OCCUPIER", 50.0).put("REQ_AREA", 50.0).put("SHUOSHUO_ID", notice.getInt("ID"))
				.put("OPTIONS", options).put("BALLOTS", new JSONObject());
		votes.add(v);
		return v;
	}

	/** One page of the community's votes with my status: codes 1 ended, 2 voted, 3 open, 4 not started; or those words. */
	private static JSONObject voteList(StubServer s, StubServer.Req r, int communityId, int me, boolean words) throws Exception {
		List<Object> rows = new ArrayList<>();
		long now = System.currentTimeMillis();
		for (int i = votes.size() - 1; i >= 0; i--) {
			JSONObject v = votes.get(i);
			if (v.getInt("COMMUNITY_ID") != communityId) continue;
			int status = v.getJSONObject("BALLOTS").has(String.valueOf(me)) ? 2 : now < v.getLong("BEGIN") ? 4 : now > v.getLong("END") ? 1 : 3;
			rows.add(new JSONObject().put("ID", v.getInt("ID")).put("NAME", v.getString("NAME")).put("COUNT", v.getJSONObject("BALLOTS").length())
					.put("REMARK", v.getString("REMARK")).put("BEGIN_DATE", new SimpleDateFormat("yyyy-MM-dd").format(new Date(v.getLong("BEGIN"))))
					.put("STATUS", words ? new String[] { "", "已结束", "已投票", "未投票", "未开始" }[status] : String.valueOf(status)));
		}
		return StubServer.page(rows, r);
	}

	/** The result of a vote as I see it: my choice, participation, and per option its votes and area with their shares of the whole. */
	private static JSONObject result(StubServer s, JSONObject v, int me) throws Exception {
		int communityId = v.getInt("COMMUNITY_ID");
		List<JSONObject> voters = residents(s, communityId);
		double totalArea = area(s, voters, communityId), votedArea = 0;
		JSONObject ballots = v.getJSONObject("BALLOTS");
		JSONArray own = v.getJSONArray("OPTIONS"), options = new JSONArray();
		int[] counts = new int[own.length()];
		double[] areas = new double[own.length()];
		for (String voter : names(ballots)) {
			List<JSONObject> one = new ArrayList<>();
			JSONObject res = s.world.resident(Integer.parseInt(voter));
			if (res != null) one.add(res);
			double a = area(s, one, communityId);
			votedArea += a;
			JSONArray picked = ballots.getJSONArray(voter);
			for (int j = 0; j < picked.length(); j++) {
				for (int k = 0; k < own.length(); k++) {
					if (own.getJSONObject(k).getInt("id") == picked.getInt(j)) {
						counts[k]++;
						areas[k] += a;
					}
				}
			}
		}
		for (int k = 0; k < own.length(); k++) {
			JSONObject o = own.getJSONObject(k);
			options.put(new JSONObject().put("id", o.getInt("id")).put("text", o.getString("text")).put("remark", "").put("seq", o.getInt("seq"))
					.put("questionId", v.getInt("ID")).put("total", counts[k]).put("totalpercent", percent(counts[k], voters.size()))
					.put("unitSize", areas[k]).put("unitSizepercent", percent(areas[k], totalArea)));
		}
		StringBuilder mine = new StringBuilder();
		JSONArray picked = ballots.optJSONArray(String.valueOf(me));
		for (int j = 0; picked != null && j < picked.length(); j++) {
			mine.append(j > 0 ? "、" : "").append(option(v, picked.getInt(j)).getString("text"));
		}
		JSONObject topic = topic(v);
		if (System.currentTimeMillis() > v.getLong("END")) {
			boolean valid = percent(ballots.length(), voters.size()) >= v.getDouble("REQ_OCCUPIER")
					&& (v.getInt("VOTER_TYPE") == 0 || percent(votedArea, totalArea) >= v.getDouble("REQ_AREA"));
			topic.put("isValid", valid ? 1 : 0);
		}
		return new JSONObject().put("surveyTopic", topic).put("options", options).put("total", voters.size()).put("totalareas", totalArea)
				.put("totalalreadyvote", ballots.length()).put("totalalreadyareas", votedArea).put("countOccupier", ballots.length())
				.put("mytoupiao", picked == null ? "未投票" : mine.toString()).put("shuoshuoId", v.getInt("SHUOSHUO_ID"))
				.put("shuoshuoCount", replies(v.getInt("SHUOSHUO_ID")));
	}

	/** The surveyTopic node: isValid 2 while the vote is open. */
	private static JSONObject topic(JSONObject v) throws Exception {
		return new JSONObject().put("id", v.getInt("ID")).put("name", v.getString("NAME")).put("type", v.getInt("TYPE"))
				.put("voteBeginDate", v.getLong("BEGIN")).put("voteEndDate", v.getLong("END")).put("voterType", v.getInt("VOTER_TYPE"))
				.put("requirementOccupier", v.getDouble("REQ_OCCUPIER")).put("requirementArea", v.getDouble("REQ_AREA")).put("isValid", 2)
				.put("beginDate", v.getLong("CREATED")).put("endDate", v.getLong("END")).put("createTime", v.getLong("CREATED"));
	}

	private static JSONObject vote(StubServer.Req r) throws Exception {
		int id = Integer.parseInt(r.need("topicId"));
		for (JSONObject v : votes) if (v.getInt("ID") == id) return v;
		throw new StubServer.Fail("投票不存在");
	}

	private static JSONObject option(JSONObject v, int id) throws Exception {
		JSONArray own = v.getJSONArray("OPTIONS");
		for (int i = 0; i < own.length(); i++) if (own.getJSONObject(i).getInt("id") == id) return own.getJSONObject(i);
		return null;
	}

	private static int replies(int parentId) throws Exception {
		int n = 0;
		for (JSONObject p : ShuoshuoArea.posts) if (p.getInt("PARENT_ID") == parentId) n++;
		return n;
	}

	/** A bulletin or entry in the row shape the committee's lists read; dates in ms. */
	private static JSONObject row(JSONObject p) throws Exception {
		JSONObject row = new JSONObject().put("ID", p.getInt("ID")).put("NAME", p.optString("NAME")).put("CONTENT", p.getString("CONTENT"))
				.put("CREATE_TIME", p.getLong("CREATED"));
		try {
			if (!p.optString("DEADLINE").isEmpty()) row.put("DEADLINE", day(p.getString("DEADLINE")));
		} catch (StubServer.Fail noDate) {
			// a deadline that is no date is left out
		}
		return row;
	}

	/** The caller's community: the session's resident's, refused while no unit is chosen. */
	private static int community(StubServer s, StubServer.Req r) throws Exception {
		JSONObject res = s.world.resident(r.occupier());
		int id = res == null ? -1 : s.world.communityId(res);
		if (id < 0) throw new StubServer.Fail("UNIT_NOT_FOUND");
		return id;
	}

	private static boolean livesIn(World w, JSONObject res, int communityId) throws Exception {
		JSONArray units = res.getJSONArray("units");
		for (int i = 0; i < units.length(); i++) {
			JSONObject u = w.find("units", "id", units.getInt(i));
			if (u != null && u.getInt("communityId") == communityId) return true;
		}
		return false;
	}

	/** The residents who may vote in a community: those with a unit there. */
	private static List<JSONObject> residents(StubServer s, int communityId) throws Exception {
		List<JSONObject> l = new ArrayList<>();
		JSONArray all = s.seedArray("residents");
		for (int i = 0; i < all.length(); i++) if (livesIn(s.world, all.getJSONObject(i), communityId)) l.add(all.getJSONObject(i));
		return l;
	}

	/** The area (m²) of these residents' units in the community. */
	private static double area(StubServer s, List<JSONObject> residents, int communityId) throws Exception {
		JSONObject areas = s.seed.optJSONObject("unitAreas");
		double sum = 0;
		for (JSONObject res : residents) {
			JSONArray units = res.getJSONArray("units");
			for (int i = 0; i < units.length(); i++) {
				JSONObject u = s.world.find("units", "id", units.getInt(i));
				if (u != null && u.getInt("communityId") == communityId && areas != null) sum += areas.optDouble(String.valueOf(u.getInt("id")), 0);
			}
		}
		return sum;
	}

	/** part of whole in %, two decimals. */
	private static double percent(double part, double whole) {
		return whole <= 0 ? 0 : Math.round(part * 10000 / whole) / 100.0;
	}

	private static List<JSONObject> newestFirst(List<JSONObject> l) {
		List<JSONObject> out = new ArrayList<>(l);
		java.util.Collections.reverse(out);
		return out;
	}

	private static List<String> names(JSONObject o) {
		List<String> l = new ArrayList<>();
		for (java.util.Iterator<String> i = o.keys(); i.hasNext(); ) l.add(i.next());
		return l;
	}

	private static List<String> split(JSONArray a) throws Exception {
		List<String> l = new ArrayList<>();
		for (int i = 0; i < a.length(); i++) l.add(a.getString(i));
		return l;
	}

	/** The start of a day written yyyy-MM-dd (the app's pickers write 2015-1-9 too), refused when it is no date. */
	private static long day(String text) throws Exception {
		try {
			SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
			f.setLenient(false);
			return f.parse(text.trim()).getTime();
		} catch (ParseException e) {
			throw new StubServer.Fail("日期格式不正确");
		}
	}

}
