/*
 * Fetches one survey topic by id. parse turns the reply into a SurveyQuestion and its option list,
 * replaces the locally saved copies of both, and returns them in a map. That map also carries the
 * reply's counts, ids and formatted display end date. The topic id given at construction is used
 * both in the request URL and as the key for deleting the previously stored question.
 */
package com.drasavo.mobile.vote.survey;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.authority.SurveyQuestion;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;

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

/**
 * 获取调查投票
 */
public final class SurveyQuestionListener extends JsonResponseListener {

	private Integer topicId = null;

	public SurveyQuestionListener(HttpCallback handler, Integer topicId) {
		super(handler, "SurveyquestionListener");
		this.topicId = topicId;
	}

	@Override
	protected final Object parse(Object resp) throws JSONException {
		Map map = new HashMap();
		JSONObject r = (JSONObject) resp;
		
		// Missing fields fall back to defaults: -1 for fileId and 0 for the count and the area
		// total.
		Integer fileId = JsonUtils.optInt(r, "fileId", -1);
		Double allBuldingAreas = JsonUtils.optDouble(r, "allBuldingAreas", 0.0d);
		Integer allCount = JsonUtils.optInt(r, "allCount", 0);
		
		JSONObject j = JsonUtils.optJSONObject(r, "surveyTopic");
		JSONObject question = JsonUtils.optJSONObject(r, "question");
		
		// The question is created even when the reply has no surveyTopic; in that case none of the
		// fields below are set, but it is still saved.
		SurveyQuestion surveyQuestion = new SurveyQuestion(app);
		if (j != null) {
			Integer id = j.getInt("id");
			String name = j.getString("name");
			// The type is read from the separate question object, not from surveyTopic, and stays
			// null if either the object or its type is missing.
			Integer type = (question == null || question.isNull("type")) ? null : question.getInt("type");
			// Dates arrive as epoch milliseconds. Each is null when absent and is otherwise
			// formatted as yyyy-MM-dd HH:mm.
			Long voteBeginDate = j.isNull("voteBeginDate") ? null : j.getLong("voteBeginDate");
			Long voteEndDate = j.isNull("voteEndDate") ? null : j.getLong("voteEndDate");
			Long startDate = j.isNull("beginDate") ? null : j.getLong("beginDate");
			Long overDate = j.isNull("endDate") ? null : j.getLong("endDate");
			
			Double requirementOccupier = JsonUtils.optDouble(j, "requirementOccupier", 0.0);
			Double requirementArea = JsonUtils.optDouble(j, "requirementArea", 0.0);
			Integer voterType = JsonUtils.optInt(j,"voterType",null);
			surveyQuestion.sId = id;
			surveyQuestion.name = name;
			surveyQuestion.voterType = voterType;
			surveyQuestion.beginDate = voteBeginDate == null ? null : DateUtils.format(new Date(voteBeginDate), "yyyy-MM-dd HH:mm");
			surveyQuestion.endDate = voteEndDate == null ? null : DateUtils.format(new Date(voteEndDate), "yyyy-MM-dd HH:mm");
			surveyQuestion.startDate = startDate == null ? null : DateUtils.format(new Date(startDate), "yyyy-MM-dd HH:mm");
			surveyQuestion.overDate = overDate == null ? null : DateUtils.format(new Date(overDate), "yyyy-MM-dd HH:mm");
			
			surveyQuestion.occupierId = app.occupier.occupierId;
			surveyQuestion.topicId = topicId;
			surveyQuestion.type = type;
			
			surveyQuestion.requirementArea = requirementArea;
			surveyQuestion.requirementOccupier = requirementOccupier;
		}

		// options must be present, because getJSONArray throws JSONException when the key is
		// missing or is not an array.
		JSONArray array = r.getJSONArray("options");
		List<SurveyQuestionOption> optionList = new ArrayList<SurveyQuestionOption>();
		for (int i = 0; array != null && i < array.length(); i++) {
			JSONObject o = (JSONObject) array.get(i);
			Integer id = o.isNull("id") ? null : o.getInt("id");
			// imageFileId and fileId are kept as separate fields, each defaulting to -1; a missing
			// text or remark becomes an empty string.
			Integer fId = JsonUtils.optInt(o,"imageFileId",-1);
			Integer fccId = JsonUtils.optInt(o,"fileId",-1);
			String text = o.isNull("text") ? "" : o.getString("text");
			String remark = o.isNull("remark") ? "" : o.getString("remark");
			Integer seq = o.isNull("seq") ? null : o.getInt("seq");
			Integer questionId = o.isNull("questionId") ? null : o.getInt("questionId");
			SurveyQuestionOption surveyQuestionOption = new SurveyQuestionOption(app);
			surveyQuestionOption.sId = id;
			surveyQuestionOption.text = text;
			surveyQuestionOption.occupierId = app.occupier.occupierId;
			surveyQuestionOption.seq = seq;
			surveyQuestionOption.fileId = fccId;
			surveyQuestionOption.imageFileId = fId;
			surveyQuestionOption.questionId = questionId;
			surveyQuestionOption.remark = remark;
			optionList.add(surveyQuestionOption);
		}

		// The stored question for this topic is replaced by deleting by topicId before saving the
		// new one.
		SurveyQuestion.delByTopicId(app, topicId);
		surveyQuestion.save();

		Integer shuoshuoCount = JsonUtils.optInt(r, "shuoshuoCount", 0);
		Integer shuoshuoId = JsonUtils.optInt(r, "shuoshuoId", -1);
		// showEndDate goes into the map already formatted, or null when it is absent.
		Long showEndDate = r.isNull("showEndDate") ? null : r.getLong("showEndDate");
		String showEndDateStr = showEndDate == null ? null : DateUtils.format(new Date(showEndDate), "yyyy-MM-dd HH:mm");
		map.put("surveyQuestion", surveyQuestion);
		map.put("optionList", optionList);
		map.put("shuoshuoCount", shuoshuoCount);
		map.put("shuoshuoId", shuoshuoId);
		map.put("showEndDateStr", showEndDateStr);
		map.put("fileId", fileId);
		map.put("allCount", allCount);
		map.put("allBuldingAreas", allBuldingAreas);

		// Old options are deleted by the question's sId, which is set here only when surveyTopic
		// was present.
		SurveyQuestionOption.delByQuestionId(app, surveyQuestion.sId);
		for (SurveyQuestionOption option : optionList) {
			option.save();
		}
		return map;
	}

	public final void checkNetwork() {
		// topicId is sent as a query parameter to the survey question endpoint.
		String url = HttpHelper.buildMobileUrl("/survey/surveyquestion.json", "topicId", topicId);
		requestJson(url, this);
	}
}
