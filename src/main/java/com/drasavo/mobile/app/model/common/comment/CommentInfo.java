/*
 * Stores comments with time, author, text and score in t_commentInfo, grouped by the pair fid and
 * specId. The static helpers delete or list one group at a time, and the list comes back in the
 * caller's chosen order. Unlike the care models, the constructor sets no community, so comments
 * are not split by community.
 */
package com.drasavo.mobile.app.model.common.comment;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(tableName="t_commentInfo")
public class CommentInfo extends Model {

	@Column(columnName = "commentTime")
	public String commentTime;

	@Column(columnName = "commenter")
	public String commenter;

	@Column(columnName = "content")
	public String content;

	@Column(columnName = "fid")
	public Integer fid;

	@Column(columnName = "score")
	public Integer score;

	@Column(columnName = "specId")
	public Integer specId;

	public CommentInfo(Context context) {
		super(context);
	}

	/**
	 * Passes back the int result of the Model delete for the single fid-and-specId group.
	 */
	public static int delByFidSpecId(Context context, Integer fid, Integer specId) {
		return delete(context, CommentInfo.class, "fid = "+fid + " and specid = "+specId);
	}

	/**
	 * Uses the same group clause as delByFidSpecId and forwards orderBy unchanged, so the caller
	 * picks both the column and the direction.
	 */
	public static List getByFidSpecId(Context context, Integer fid, Integer specId, String orderBy) {
		return query(context, CommentInfo.class, null, "fid = "+fid + " and specid = "+specId, null, orderBy);
	}
	public String getCommentTime() {
		return commentTime;
	}

	public String getCommenter() {
		return commenter;
	}

	public String getContent() {
		return content;
	}

	public Integer getFid() {
		return fid;
	}

	public Integer getScore() {
		return score;
	}

	public Integer getSpecId() {
		return specId;
	}

	public void setCommentTime(String commentTime) {
		this.commentTime = commentTime;
	}

	public void setCommenter(String commenter) {
		this.commenter = commenter;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setFid(Integer fid) {
		this.fid = fid;
	}

	public void setScore(Integer score) {
		this.score = score;
	}

	public void setSpecId(Integer specId) {
		this.specId = specId;
	}
}
