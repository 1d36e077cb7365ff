/*
 * Fetches a vote topic's result from the server, turns the JSON reply into a map for the screens,
 * and replaces the locally stored copy. checkNetwork requests the result URL with this object as
 * listener, so parse runs on the reply. parse stores the question, its options and the raw result
 * JSON, and calls buildResultMap to flatten the result. buildResultMap is static and is also used
 * by SurveyTask for the reply to a cast vote, so both paths yield maps with the same keys.
 */
package com.drasavo.mobile.vote.survey;

import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.authority.SurveyQuestion;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.app.model.authority.SurveyResult;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pub.util.DateUtils;
import pub.util.JsonUtils;

public final class SurveyResultTask extends JsonResponseListener {

	/**
	 * Topic whose stored question and result rows are replaced; it is also sent as a query
	 * parameter.
	 */
	private Integer topicId;

	/**
	 * Occupier sent with the request and saved on the SurveyResult row; the question and options
	 * take the app's current occupier instead.
	 */
	private Integer occupierId;

	public SurveyResultTask(HttpCallback callback, Integer topicId,
			Integer occupierId) {
		super(callback, "SurveyResultListener");
		this.topicId = topicId;
		this.occupierId = occupierId;
	}

	@Override
	protected final Object parse(Object json) throws JSONException {
		JSONObject topicJson = (JSONObject) json;

		Map<String, Object> rMap = new HashMap<String, Object>();

		JSONObject surveyResultdata = JsonUtils.optObject(topicJson, "surveyResultdata");

		if (surveyResultdata != null) {
			SurveyQuestion surveyQuestion = new SurveyQuestion(app);
			List<SurveyQuestionOption> optionList;

			// surveyTopic must be present, because getJSONObject throws JSONException otherwise
			// and that exception propagates out of parse.
			JSONObject surveyTopic = surveyResultdata.getJSONObject("surveyTopic");

			if (surveyTopic != null) {
				Integer _topicId = surveyTopic.getInt("id");
				String name = surveyTopic.getString("name");
				Integer type = surveyTopic.isNull("type") ? null : surveyTopic.getInt("type");
				Long voteBeginDate = surveyTopic.isNull("voteBeginDate") ? null : surveyTopic.getLong("voteBeginDate");
				Long voteEndDate = surveyTopic.isNull("voteEndDate") ? null : surveyTopic.getLong("voteEndDate");
				surveyQuestion.voterType = JsonUtils.optInteger(surveyTopic, "voterType", (Integer) null);
				// The vote window is stored as text that is already formatted as yyyy-MM-dd HH:mm.
				surveyQuestion.beginDate = DateUtils.format(new Date(voteBeginDate), "yyyy-MM-dd HH:mm");
				surveyQuestion.endDate = DateUtils.format(new Date(voteEndDate), "yyyy-MM-dd HH:mm");
				surveyQuestion.requirementOccupier = JsonUtils.readDouble(surveyTopic, "requirementOccupier");
				surveyQuestion.requirementArea = JsonUtils.readDouble(surveyTopic, "requirementArea");
				surveyQuestion.sId = _topicId;
				surveyQuestion.name = name;
				surveyQuestion.occupierId = app.occupier.occupierId;
				surveyQuestion.type = type;
			}

			JSONArray options = surveyResultdata.getJSONArray("options");
			// These options carry only id, text, remark, seq and questionId, and a missing text or
			// remark becomes an empty string. The vote tallies are filled in only by
			// buildResultMap.
			optionList = new ArrayList<SurveyQuestionOption>();
			for (int i = 0; i < options.length(); i++) {
				JSONObject optionJson = (JSONObject) options.get(i);
				Integer _id = optionJson.isNull("id") ? null : optionJson.getInt("id");
				String text = optionJson.isNull("text") ? "" : optionJson.getString("text");
				String remark = optionJson.isNull("remark") ? ""  : optionJson.getString("remark");
				Integer seq = optionJson.isNull("seq") ? null : optionJson.getInt("seq");
				Integer questionId = optionJson.isNull("questionId") ? null : optionJson.getInt("questionId");
				SurveyQuestionOption option = new SurveyQuestionOption(app);
				option.sId = _id;
				option.text = text;
				option.occupierId = app.occupier.occupierId;
				option.seq = seq;
				option.questionId = questionId;
				option.remark = remark;
				optionList.add(option);
			}

			// Old rows are deleted before saving so each topic keeps a single question. The
			// options are deleted by the saved question's server id sId and then saved one by one.
			SurveyQuestion.delByTopicId(app, topicId);
			surveyQuestion.save();
			rMap.put("surveyQuestion", surveyQuestion);
			rMap.put("optionList", optionList);
			SurveyQuestionOption.delByQuestionId(app, surveyQuestion.sId);
			for (SurveyQuestionOption option : optionList) {
				option.save();
			}
		}

		// This reads the same surveyResultdata key a second time, so this block runs exactly when
		// the block above did.
		JSONObject resultJson = JsonUtils.optObject(topicJson, "surveyResultdata");

		if (resultJson != null) {
			HashMap surveyResultMap = buildResultMap(resultJson);
			rMap.put("surveyResultMap", surveyResultMap);

			// The stored SurveyResult keeps the raw surveyResultdata JSON, not the built map,
			// replacing any earlier row for the topic.
			SurveyResult.delByTopicId(app, topicId);
			SurveyResult surveyResult = new SurveyResult(app);
			surveyResult.topicId = topicId;
			surveyResult.occupierId = occupierId;
			surveyResult.jsonData = resultJson.toString();
			surveyResult.save();
		}

		return rMap;
	}

	/**
	 * Flattens a result JSON object into a map keyed by the names the screens read. Missing
	 * counters default to 0 and missing ids to -1; for example, a reply without shuoshuoId yields
	 * shuoshuoId -1. The surveyTopic object and its voteBeginDate, voteEndDate, voterType and
	 * createTime must be present, or a JSONException is thrown.
	 */
	public static HashMap buildResultMap(JSONObject json) throws JSONException {
		HashMap rMap = new HashMap();
		Integer total = JsonUtils.optInteger(json, "total", 0);
		Integer fileId = JsonUtils.optInteger(json, "fileId", -1);
		Double totalareas = JsonUtils.readDouble(json, "totalareas");
		String mytoupiao = JsonUtils.optString(json, "mytoupiao", "");
		Integer shuoshuoCount = JsonUtils.optInteger(json, "shuoshuoCount", 0);
		Integer totalalreadyvote = JsonUtils.optInteger(json, "totalalreadyvote", 0);
		Double totalalreadyareas = JsonUtils.readDouble(json, "totalalreadyareas");
		rMap.put("total", total);
		rMap.put("fileId", fileId);
		rMap.put("totalareas", totalareas);
		rMap.put("mytoupiao", mytoupiao);
		rMap.put("totalalreadyvote", totalalreadyvote);
		rMap.put("totalalreadyareas", totalalreadyareas);
		rMap.put("shuoshuoCount", shuoshuoCount);
		// 话题 id
		Integer shuoshuoId = JsonUtils.optInteger(json, "shuoshuoId", -1);
		rMap.put("shuoshuoId", shuoshuoId);

		JSONObject surveyTopic = JsonUtils.optObject(json, "surveyTopic");

		if (surveyTopic != null) {
			String name = JsonUtils.optString(surveyTopic, "name", "");
			Double requirementOccupier = JsonUtils.readDouble(surveyTopic, "requirementOccupier");
			Double requirementArea = JsonUtils.readDouble(surveyTopic, "requirementArea");
			Integer isvalidokint = JsonUtils.optInteger(surveyTopic, "isValid", (Integer) null);

			// isValid maps to isvalidok: 1 gives true, 0 or any value other than 1 or 2 (for
			// example 3) gives false, and null or 2 leaves the key out, so readers must handle a
			// missing key.
			if (isvalidokint != null && isvalidokint != 2) {
				boolean isvalidok;
				if (isvalidokint == 0) {
					isvalidok = false;
				} else {
					isvalidok = isvalidokint == 1;
				}
				rMap.put("isvalidok", isvalidok);
			}
			// A null beginDate or endDate leaves the matching date string null.
			Long beginDateinteger = surveyTopic.isNull("beginDate") ? null : surveyTopic.getLong("beginDate");
			Long endDateinteger = surveyTopic.isNull("endDate") ? null : surveyTopic.getLong("endDate");
			String beginDateString = beginDateinteger == null ? null : DateUtils.format(new Date(beginDateinteger), "yyyy-MM-dd HH:mm");
			String endDateString = endDateinteger == null ? null : DateUtils.format(new Date(endDateinteger), "yyyy-MM-dd HH:mm");
			rMap.put("startDateStr", beginDateString);
			rMap.put("overDateStr", endDateString);
			rMap.put("question", name);
			rMap.put("requirementArea", requirementArea);
			rMap.put("requirementOccupier", requirementOccupier);
		}

		// These fields are read with getLong and getInt, so they are mandatory; a missing one
		// aborts the whole parse.
		Date startdate1 = new Date(json.getJSONObject("surveyTopic").getLong("voteBeginDate"));
		Date enddate1 = new Date(json.getJSONObject("surveyTopic").getLong("voteEndDate"));
		Integer voterType = json.getJSONObject("surveyTopic").getInt("voterType");
		rMap.put("voterType", voterType);
		Long freateTimelong = json.getJSONObject("surveyTopic").getLong("createTime");
		Date freatetimedate = new Date(freateTimelong);
		String createTime = DateUtils.formatDate(freatetimedate, "yyyy-MM-dd HH:mm");
		String voteBeginDate1 = DateUtils.formatDate(startdate1, "yyyy-MM-dd HH:mm");
		String voteEndDate1 = DateUtils.formatDate(enddate1, "yyyy-MM-dd HH:mm");
		// The map's voteBeginDate holds the vote end time and its voteEndDate holds that time plus
		// seven days, while beginDate and endDate carry the vote window itself.
		String cBeginDate = DateUtils.formatDate(enddate1, "yyyy-MM-dd HH:mm");
		String cEndDate = DateUtils.formatDate(DateUtils.addDays(enddate1, 7),
				"yyyy-MM-dd HH:mm");
		
		rMap.put("beginDate", voteBeginDate1);
		rMap.put("endDate", voteEndDate1);
		rMap.put("createTime", createTime);
		rMap.put("voteBeginDate", cBeginDate);
		rMap.put("voteEndDate", cEndDate);
		// Unlike the options in parse, these carry the per-option tallies. fileId and imageFileId
		// default to -1 when absent, and counts and percentages default to 0.
		JSONArray options = json.getJSONArray("options");
		List<SurveyQuestionOption> optionList = new ArrayList<SurveyQuestionOption>();
		for (int i = 0; i < options.length(); i++) {
			JSONObject optionJson = (JSONObject) options.get(i);
			Integer _id = optionJson.isNull("id") ? null : optionJson.getInt("id");
			String text = optionJson.isNull("text") ? "" : optionJson.getString("text");
			String remark = optionJson.isNull("remark") ? "" : optionJson.getString("remark");
			Integer seq = optionJson.isNull("seq") ? null : optionJson.getInt("seq");
			Integer questionId = optionJson.isNull("questionId") ? null : optionJson.getInt("questionId");
			Integer optiontotal = JsonUtils.optInteger(optionJson, "total", 0);
			Double totalpercent = JsonUtils.optDouble(optionJson, "totalpercent", 0.0);
			Double unitSizepercent = JsonUtils.optDouble(optionJson, "unitSizepercent", 0.0);
			Double unitSize = JsonUtils.optDouble(optionJson, "unitSize", 0.0);
			// The method is static and has no listener app field, so it takes the application from
			// App.getInstance().
			SurveyQuestionOption option = new SurveyQuestionOption(App.getInstance());
			option.sId = _id;
			Integer fileId1 = JsonUtils.optInteger(optionJson, "fileId", -1);
			option.fileId = fileId1;
			Integer imageFileId = JsonUtils.optInteger(optionJson, "imageFileId", -1);
			option.imageFileId = imageFileId;
			option.text = text;
			option.seq = seq;
			option.questionId = questionId;
			option.remark = remark;
			option.total = optiontotal;
			option.totalpercent = totalpercent;
			option.unitSizepercent = unitSizepercent;
			option.unitSize = unitSize;
			optionList.add(option);
		}
		
		rMap.put("optionList", optionList);

		Integer countOccupier = JsonUtils.optInteger(json, "countOccupier", 0);
		rMap.put("countOccupier", countOccupier);
		return rMap;
	}

	public final void checkNetwork() {
		// topicId and occupierId go into the URL as name-value pairs; passing this as listener
		// means the reply is handled by parse.
		String url = HttpHelper.buildMobileUrl("/survey/surveyresult.json",
				"topicId", topicId, "occupierId", occupierId);
		requestJson(url, this);
	}
}
