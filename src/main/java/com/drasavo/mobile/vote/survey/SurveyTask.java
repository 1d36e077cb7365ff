/*
 * Casts a vote and refreshes the stored result from the reply. checkNetwork posts topicId,
 * questionId, occupierId and the optionIds string as a form. parse then treats the reply as a
 * result object: it flattens it with SurveyResultTask.buildResultMap and replaces the topic's
 * stored SurveyResult with the whole reply.
 */
package com.drasavo.mobile.vote.survey;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.authority.SurveyResult;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class SurveyTask extends JsonResponseListener {

	private Integer topicId;

	private Integer questionId;

	private String optionIds;

	private Integer occupierId;

	public SurveyTask(HttpCallback callback, Integer topicId,
			Integer questionId, String optionIds, Integer occupierId) {
		super(callback, "SurveyListener");
		this.topicId = topicId;
		this.questionId = questionId;
		this.optionIds = optionIds;
		this.occupierId = occupierId;
	}

	@Override
	protected final Object parse(Object json) throws JSONException {
		JSONObject topicJson = (JSONObject) json;

		// The reply body itself must have the shape found under surveyResultdata in
		// SurveyResultTask, including a surveyTopic object, or buildResultMap throws JSONException
		// before anything is stored.
		HashMap rMap = SurveyResultTask.buildResultMap(topicJson);

		// 如果网络进行投票请求后到这一步保存相应的信息
		SurveyResult.delByTopicId(app, topicId);
		SurveyResult surveyResult = new SurveyResult(app);
		surveyResult.topicId = topicId;
		surveyResult.occupierId = occupierId;
		surveyResult.jsonData = topicJson.toString();
		surveyResult.save();

		return rMap;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/survey/survey.json");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("topicId", topicId);
		params.put("questionId", questionId);
		params.put("occupierId", occupierId);
		params.put("optionIds", optionIds);
		app.deviceLogger.postForm(url, params, this);
	}
}
