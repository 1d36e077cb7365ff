/*
 * Stores the questions of a survey for the current occupier, with the question's sequence, type,
 * and minimum head-count and area requirements. The static helpers take no occupier argument; they
 * read App's current occupier instead. As a result they only see rows saved with that occupier's
 * ID, and they throw NullPointerException if App.getInstance().occupier is null.
 */
package com.drasavo.mobile.app.model.authority;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.app.App;

import java.io.Serializable;

/**
 * 调查问题
 * 
 */
public class SurveyQuestion extends Model implements Serializable {

	private static final long serialVersionUID = -3641623203622743952L;

	@Column(columnName = "occupierId")
	public Integer occupierId;

	@Column(columnName = "sId")
	public Integer sId;// 问题编号

	@Column(columnName = "topicId")
	public Integer topicId;// 调查编号

	@Column(columnName = "seq")
	public Integer seq;// 问题序号

	@Column(columnName = "name")
	public String name;// 问题内容

	@Column(columnName = "type")
	public Integer type;// 问题类型

	/**
	 * Both requirements are Doubles, so fractional head-count or area thresholds are kept as they
	 * are.
	 */
	@Column(columnName = "requirementOccupier")
	public Double requirementOccupier;// 至少几个人

	@Column(columnName = "requirementArea")
	public Double requirementArea;// 至少几个面积

	@Column(columnName = "createTime")
	public String createTime;// 创建时间

	@Column(columnName = "overDate")
	public String overDate;// 删除日期

	/** 本地增加内容 */
	@Column(columnName = "startDate")
	public String startDate;// 添加时间（获取内容时间）

	@Column(columnName = "beginDate")
	public String beginDate;// 开始时间

	@Column(columnName = "endDate")
	public String endDate;// 结束时间

	@Column(columnName = "voterType")
	public Integer voterType;// 投票身份

	public SurveyQuestion(Context context) {
		super(context);
	}

	/**
	 * The helpers below match rows against App's current occupier, so a row saved with a different
	 * occupierId is invisible to them.
	 */
	public SurveyQuestion(Context context,Integer occupierId){
		super(context);
		this.occupierId = occupierId;
	}
	
	
	public static int delByTopicId(Context context, Integer topicId) {
		// Passes back the int result of delete unchanged. The topicId argument is matched against
		// the topicId column, not against sId.
		return SurveyQuestion.delete(context, SurveyQuestion.class, "topicId=" + topicId+" and occupierId="+App.getInstance().occupier.occupierId);
	}
	
	public static SurveyQuestion getByTopicId(Context context,Integer topicId){
		// querySingle yields a single row, so if several questions share a topic for this
		// occupier, only one of them is returned.
		return (SurveyQuestion)SurveyQuestion.querySingle(context, SurveyQuestion.class, null, "topicId=" + topicId + " and occupierId=" + App.getInstance().occupier.occupierId);
	}
	

}
