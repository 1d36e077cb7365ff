/*
 * Stores the choices of a survey question together with their tallies: the vote count and the area
 * chosen, each with its share of the total. Options are grouped by questionId and by the occupier
 * of App's current session. Both helpers read that occupier instead of taking it as a parameter,
 * so App.getInstance().occupier must be set before either is called.
 */
package com.drasavo.mobile.app.model.authority;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.app.App;

import java.util.List;

/**
 * 调查问题选项 
 * 
 */
public class SurveyQuestionOption extends Model {
	
	@Column(columnName = "occupierId")
	public Integer occupierId;
	
	@Column(columnName = "sId")
	public Integer sId;// 选择ID

	@Column(columnName = "questionId")
	public Integer questionId;// 问题ID

	@Column(columnName = "seq")
	public Integer seq;// 选择序号

	@Column(columnName = "text")
	public String text;// 选项内容

	@Column(columnName = "total")
	public Integer total;// 此次选择的总数

	/**
	 * The percentages are stored as assigned; nothing here derives them from total or unitSize.
	 */
	@Column(columnName = "totalpercent")
	public Double totalpercent;// 占总数的百分比

	@Column(columnName = "unitSize")
	public Double unitSize;// 此次选择的面积

	@Column(columnName = "unitSizepercent")
	public Double unitSizepercent;// 占总面积的百分比

	@Column(columnName = "imageFileId")
	public Integer imageFileId;// 图片

	@Column(columnName = "fileId")
	public Integer fileId;// 文件

	@Column(columnName = "remark")
	public String remark;// 备注
	

	public SurveyQuestionOption(Context context) {
		super(context);
	}

	/**
	 * The helpers filter on App's current occupier, so rows built with a different occupierId will
	 * not be found by them.
	 */
	public SurveyQuestionOption(Context context,Integer occupierId){
		super(context);
		this.occupierId = occupierId;
	}

	public static void delByQuestionId(Context context, Integer questionId) {
		// Removes every option of the question for the current occupier only, leaving other
		// occupiers' rows.
		SurveyQuestionOption.delete(context, SurveyQuestionOption.class, "questionId=" + questionId+" and occupierId="+App.getInstance().occupier.occupierId);
	}
	
	public static List getByQuestionId(Context context, Integer questionId) {
		// No order argument is passed, so the options are not sorted by seq.
		return SurveyQuestionOption.query(context, SurveyQuestionOption.class, null, "questionId=" + questionId+" and occupierId="+App.getInstance().occupier.occupierId);
	}
	
	

}
