/*
 * Records which business card a logged-in occupier has authorized for a related occupier, together
 * with a role, in table t_authority_bizcard_rel. Rows are scoped by login occupier and community:
 * delByLogin clears that scope and getByLogin reads it back.
 */
package com.drasavo.mobile.app.model.authority;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

/**
 * 授权管理关系
 * 
 * 
 */
@Table(tableName = "t_authority_bizcard_rel")
public class AuthorityBizcardRel extends Model {
	
	/**
	 * 登录人的角色设置
	 */
	@Column(columnName = "role")
	public Integer role;
	/**
	 * 授权名片
	 */
	@Column(columnName = "bizcardId")
	public Integer bizcardId;

	/**
	 * 关系人员
	 */
	@Column(columnName = "occupierId")
	public Integer occupierId;
	
	
	@Column(columnName = "communityId")
	public Integer communityId;
	/**
	 * 登录人员
	 */
	@Column(columnName = "loginoccupierId")
	public Integer loginoccupierId;
	

	
	/**
	 * Sets only the card and the login occupier. Role, occupierId and communityId stay null until
	 * assigned, and under SQL comparison rules a row saved with a null communityId is not returned
	 * by getByLogin for any community.
	 */
	public AuthorityBizcardRel(Context context,Integer bizcardId,Integer loginoccupierId) {
		super(context);
		this.bizcardId = bizcardId;
		this.loginoccupierId = loginoccupierId;
	}

	public AuthorityBizcardRel(Context context) {
		super(context);
	}
	
	public static void delByLogin(Context context,Integer loginoccupierId,Integer communityId){
		// Removes every relation of this login occupier in the given community and leaves other
		// communities untouched.
		AuthorityBizcardRel.delete(context, AuthorityBizcardRel.class, "loginoccupierId = " + loginoccupierId+" and communityId=" + communityId);
	}
	
	public static List getByLogin(Context context,Integer loginoccupierId,Integer communityId) {
		// No ordering is passed, so rows come back in whatever order the query yields.
		return AuthorityBizcardRel.query(context, AuthorityBizcardRel.class, null, "loginoccupierId = " + loginoccupierId +" and communityId=" + communityId);
	}
	
}
