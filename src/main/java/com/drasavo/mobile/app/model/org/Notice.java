/*
 * Maps a row of t_org_notice for an org's notice, keyed by sid and tied to an orgId and a
 * communityId. The listing helpers cap their result by appending a limit clause to the condition
 * text. Deletion removes every notice of an org with no community filter.
 */
package com.drasavo.mobile.app.model.org;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(tableName = "t_org_notice")
public class Notice extends Model{

	@Column(columnName = "sid")
	public Integer sid;
	@Column(columnName = "orgId")
	public Integer orgId;
	@Column(columnName = "name")
	public String name;
	@Column(columnName = "content")
	public String content;
	@Column(columnName = "deadline")
	public String deadline;
	@Column(columnName = "status")
	public Integer status;
	@Column(columnName = "parentId")
	public Integer parentId;
	@Column(columnName = "type")
	public Integer type;
	@Column(columnName = "communityId")
	public Integer communityId;
	@Column(columnName = "imgId")
	public Integer imgId;
	
	public Notice(Context context) {
		super(context);
	}

	public static void del(Context context, Integer orgId) {
		Model.delete(context, Notice.class, "orgId="+orgId);
	}
	
	public static List getByCommunityId(Context context, Integer communityId) {
		// limit 0,10 is appended to the condition text instead of being passed as a separate
		// argument. The cap therefore always starts at offset 0 and travels with the where text to
		// Model.query.
		return Model.query(context, Notice.class, null, "communityId="+communityId+" limit 0,10");
	}
	
	/**
	 * Same fixed limit 0,10 as getByCommunityId, but the rows are filtered by orgId only.
	 */
	public static List getByOrgId(Context context, Integer orgId) {
		return Model.query(context, Notice.class, null, "orgId="+orgId+" limit 0,10");
	}
	
	/**
	 * Casts the single row found for the given sid; the lookup ignores orgId and communityId.
	 */
	public static Notice getBySId(Context context, Integer sid) {
		return (Notice) Model.querySingle(context, Notice.class, null, "sid="+sid);
	}

}
