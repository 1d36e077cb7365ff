/*
 * Stores the survey topics visible to an occupier: community, name, description, date window,
 * voter type and enabled flag, with the topic's own ID kept in sId. getByOccupierId lists topics
 * whose end date has not yet passed. delByTopicId and getByTopicId match sId for App's current
 * occupier and return early when there is no session.
 */
package com.drasavo.mobile.app.model.authority;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.app.App;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

import pub.util.DateUtils;

/**
 * 调单主表
 * 
 */
public class SurveyTopic extends Model implements Serializable {

	public static final long serialVersionUID = 5654360073766488087L;
	
	@Column(columnName = "occupierId")
	public Integer occupierId;

	@Column(columnName = "sId")
	public Integer sId;// 编号

	@Column(columnName = "communityId")
	public Integer communityId;// 小区ID

	@Column(columnName = "oId")
	public Integer oId;// 用户id

	@Column(columnName = "specId")
	public Integer specId;// 股份

	@Column(columnName = "name")
	public String name;// 名称

	@Column(columnName = "remark")
	public String remark;// 描述

	@Column(columnName = "createTime")
	public String createTime;// 添加时钟

	@Column(columnName = "beginDate")
	public String beginDate;// 开始时间

	@Column(columnName = "endDate")
	public String endDate;// 结束时间

	/**
	 * Starts at 0 unless another voter type is assigned.
	 */
	@Column(columnName = "voterType")
	public Integer voterType = 0;// 投票身份

	public SurveyTopic(Context context){
		super(context);
	}
	
	public SurveyTopic(Context context,Integer occupierId){
		super(context);
		this.occupierId = occupierId;
	}

	@Column(columnName = "isEnabled")
	public Integer isEnabled;// 是否开启
	
	
	public static void delByOccupierId(Context context, Integer occupierId) {
		// Takes the occupier as an argument and performs no session check, unlike the topic-ID
		// helpers below.
		SurveyTopic.delete(context, SurveyTopic.class, "occupierId=" + occupierId);
	}
	
	
	public static void delByTopicId(Context context, Integer topicId){
		if (App.getInstance().occupier == null || App.getInstance().occupier.occupierId == null) {
			return;
		}
		// The topic ID is matched against sId, so only the current occupier's copy of that topic
		// is removed.
		SurveyTopic.delete(context, SurveyTopic.class, "occupierId="+App.getInstance().occupier.occupierId+" and sId=" + topicId);
	}
	

	public static List getByOccupierId(Context context, Integer occupierId) {
		// Today's date is formatted as yyyy-MM-dd and compared as text, so endDate must start in
		// the same format. A stored value that is the same day followed by a space and a time
		// sorts after the bare date, so a topic ending today is still listed.
		return SurveyTopic.query(context,SurveyTopic.class, null, "endDate >='" + DateUtils.format(new Date(), "yyyy-MM-dd") + "' and occupierId=" + occupierId);
	}
	
	public static SurveyTopic getByTopicId(Context context, Integer topicId) {
		if (App.getInstance().occupier == null || App.getInstance().occupier.occupierId == null) {
			return null;
		}
		// sId holds the topic ID, so the topicId argument is matched against it rather than
		// against any topicId column.
		return (SurveyTopic)SurveyTopic.querySingle(context, SurveyTopic.class, null, " occupierId=" + App.getInstance().occupier.occupierId + " and sId=" + topicId);
	}
	
}
