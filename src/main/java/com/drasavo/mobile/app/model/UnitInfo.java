/*
 * Persists units through the shared Model base, with each row tagged by the logged-in occupier and
 * the community it was loaded for. The static helpers delete or list only the rows that match both
 * IDs, so one occupier's units in one community can be replaced without touching any other pair.
 */
package com.drasavo.mobile.app.model;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class UnitInfo extends Model implements Serializable{

	private static final long serialVersionUID = 5654360073766488087L;

	@Column(columnName = "loginoccupierId")
	public Integer loginoccupierId;

	@Column(columnName = "communityId")
	public Integer communityId;

	@Column(columnName = "unitId")
	public Integer unitId;

	@Column(columnName = "name")
	public String name;

	public final static int LINK_JLYS = -10;

	public UnitInfo(Context context) {
		super(context);
	}
	
	/**
	 * Only the occupier is set here; communityId, unitId and name stay null until the caller
	 * assigns them, and the pair-keyed helpers only find the row once communityId is filled.
	 */
	public UnitInfo(Context context,Integer loginoccupierId){
		super(context);
		this.loginoccupierId = loginoccupierId;
	}
	
	/**
	 * 按登录住户和小区删除记录
	 * 
	 * @param context
	 * @param loginoccupierId
	 * @param communityId
	 */
	public static void delByOccupierId(Context context, Integer loginoccupierId, Integer communityId) {
		// Both IDs are concatenated into the where text as they are, so a null argument becomes
		// the word null inside the condition.
		UnitInfo.delete(context, UnitInfo.class, "loginoccupierId=" + loginoccupierId + " and communityId="
				+ communityId);
	}
	
	/**
	 * 获取单元列表
	 * 
	 * @param context
	 * @param loginoccupierId
	 * @param communityId
	 * @return
	 */
	public static List getByOccupierId(Context context, Integer loginoccupierId, Integer communityId) {
		// Rows come back ordered by unitId ascending, and only the rows for this occupier and
		// community pair are included.
		return UnitInfo.query(context, UnitInfo.class, null, "loginoccupierId=" + loginoccupierId + " and communityId="
				+ communityId, "unitId asc");
	}
	
}
