/*
 * Keeps one occupier's submitted answers to a survey as a JSON string keyed by topicId. Both
 * helpers act on App's current occupier and return early when the occupier or its ID is null.
 * Without a session, deletion therefore does nothing and lookup returns null.
 */
package com.drasavo.mobile.app.model.authority;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.app.App;

public class SurveyResult extends Model {

	/**
	 * 调查ID
	 */
	@Column(columnName = "topicId")
	public Integer topicId;

	/**
	 * 投票结果JSON
	 */
	@Column(columnName = "jsonData")
	public String jsonData;

	/**
	 * 投票人员
	 */
	@Column(columnName = "occupierId")
	public Integer occupierId;

	public SurveyResult(Context context, Integer occupierId) {
		// Delegates to the one-argument constructor, then tags the row with the voting occupier.
		this(context);
		this.occupierId = occupierId;
	}

	public SurveyResult(Context context) {
		super(context);
	}

	public static void delByTopicId(Context context, Integer topicId) {
		if (App.getInstance().occupier == null || App.getInstance().occupier.occupierId == null) {
			return;
		}
		// The occupier comes from the session, not from a parameter, so only the current
		// occupier's answer for the topic is removed.
		SurveyResult.delete(context, SurveyResult.class, "occupierId="
				+ App.getInstance().occupier.occupierId + " and topicId=" + topicId);
	}

	public static SurveyResult getByTopicId(Context context, Integer topicId) {
		if (App.getInstance().occupier == null || App.getInstance().occupier.occupierId == null) {
			return null;
		}
		// A null result means either that there is no session or that no answer is stored; callers
		// cannot tell which.
		return (SurveyResult) SurveyResult.querySingle(context,
				SurveyResult.class, null, " topicId=" + topicId + " and occupierId="
						+ App.getInstance().occupier.occupierId);
	}

}
