/*
 * Sends a new survey to the server as a form post: the topic, one question, its options, the
 * notice text and the voter type. checkNetwork builds the form and posts it with this object as
 * the response listener. parse then reads the JSON reply into a map of the new topicId and
 * shuoshuoId.
 */
package com.drasavo.mobile.vote.survey;

import com.drasavo.mobile.app.http.HttpCallback;
import com.drasavo.mobile.app.http.HttpHelper;
import com.drasavo.mobile.app.http.listener.JsonResponseListener;
import com.drasavo.mobile.app.model.authority.SurveyQuestion;
import com.drasavo.mobile.app.model.authority.SurveyQuestionOption;
import com.drasavo.mobile.app.model.authority.SurveyTopic;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import pub.util.JsonUtils;

/**
 * 创建调查投票
 */
public final class CreateSurveyListener extends JsonResponseListener {

	private Integer occupierId;
	private SurveyTopic topic;
	private SurveyQuestion question;
	private List<SurveyQuestionOption> options;
	private String noticeTitle;
	private String noticeContent;
	private Integer voterType;
	

	public CreateSurveyListener(HttpCallback handler, SurveyTopic topic, SurveyQuestion question,
			List<SurveyQuestionOption> options, Integer occupierId, String noticeTitle, String noticeContent,
			Integer voterType) {
		super(handler, "CreateSurveyListener");
		this.topic = topic;
		this.question = question;
		this.options = options;
		this.occupierId = occupierId;
		this.noticeTitle = noticeTitle;
		this.noticeContent = noticeContent;
		this.voterType = voterType;
	}

	@Override
	protected final Object parse(Object resp) {
		JSONObject r = (JSONObject) resp;
		Map map = new HashMap();
		// Missing ids default to 0, so the map never holds null for either key.
		Integer topicId = JsonUtils.optInt(r, "topicId",0);
		Integer shuoshuoId = JsonUtils.optInt(r, "shuoshuoId",0);
		map.put("topicId", topicId);
		map.put("shuoshuoId", shuoshuoId);
		return map;
	}

	public final void checkNetwork() {
		String url = HttpHelper.buildMobileUrl("/survey/createsurvey.json");
		
		Map map = new HashMap();
		// Fields are read from topic and question here, so both must be non-null when checkNetwork
		// runs.
		map.put("occupierId", occupierId);
		map.put("topicName", topic.name);
		map.put("endDate", topic.endDate);
		map.put("beginDate", topic.beginDate);
		map.put("remark", topic.remark);
		map.put("questionName", question.name);
		map.put("noticeTitle", noticeTitle);
		map.put("noticeContent", noticeContent);
		map.put("voterType", voterType);
		
		// Option texts are joined with ";;;" in list order. For example, options A, B and C give
		// "A;;;B;;;C", and an empty list gives an empty string.
		String optionStr = options.size() > 0 ? options.get(0).text : "";
		for (int i = 1; i < options.size(); i++) {
			optionStr = optionStr + ";;;" + options.get(i).text;
		}
		map.put("optionStr", optionStr);

		app.deviceLogger.postForm(url, map, this);
	}
}
