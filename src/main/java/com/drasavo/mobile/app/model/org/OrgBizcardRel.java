/*
 * Maps a row of t_org_bizcard_rel that pairs an orgId with a bizcardId, along with occupier, role
 * and online status. Rows are handled per org: delByOrgId removes all of an org's rows, and
 * getByOrgId lists matches with limit 0,10 appended to the condition text.
 */
package com.drasavo.mobile.app.model.org;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(tableName = "t_org_bizcard_rel")
public class OrgBizcardRel extends Model{

	@Column(columnName = "orgId")
	public Integer orgId;
	@Column(columnName = "bizcardId")
	public Integer bizcardId;
	@Column(columnName = "occupierId")
	public Integer occupierId;
	@Column(columnName = "role")
	public Integer role;
	@Column(columnName = "onlineStatus")
	public Integer onlineStatus;
	
	public OrgBizcardRel(Context context) {
		super(context);
	}
	
	/**
	 * Sets only orgId, the key both static helpers filter on.
	 */
	public OrgBizcardRel(Context context, Integer orgId) {
		super(context);
		this.orgId = orgId;
	}
	
	public static void delByOrgId(Context context,Integer orgId) {
		Model.delete(context, OrgBizcardRel.class, "orgId = "+orgId);
	}
	
	public static List getByOrgId(Context context,Integer orgId) {
		return Model.query(context, OrgBizcardRel.class, null, "orgId = "+orgId+" limit 0,10");
	}
	
	
}
