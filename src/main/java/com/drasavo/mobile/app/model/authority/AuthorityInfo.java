/*
 * Holds the profile of each authorized business card an occupier sees: contact details, company,
 * position, signature and chat availability. Rows are grouped only by occupierId, which the second
 * constructor fills in. delByOccupierId and getByOccupierId clear and list that whole group with
 * no community filter.
 */
package com.drasavo.mobile.app.model.authority;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

import java.util.List;

/**
 * 已授权名片
 * 
 */
public class AuthorityInfo extends Model {


	/**
	 * 授权名片
	 */
	@Column(columnName = "bizcardId")
	public Integer bizcardId;

	@Column(columnName = "occupierId")
	public Integer occupierId;

	@Column(columnName = "sex")
	public Integer sex;

	/**
	 * The online status and the three chat-mode flags start at 0, so a row saved without assigned
	 * values stores 0 rather than null.
	 */
	@Column(columnName = "onlineStatus")
	public Integer onlineStatus = 0;

	@Column(columnName = "nickname")
	public String nickname;

	@Column(columnName = "chatModePhone")
	public Integer chatModePhone = 0;

	@Column(columnName = "company")
	public String company;

	@Column(columnName = "chatModeSms")
	public Integer chatModeSms = 0;

	@Column(columnName = "chatModeOnline")
	public Integer chatModeOnline = 0;

	@Column(columnName = "imageFileId")
	public Integer imageFileId;

	@Column(columnName = "mobile")
	public String mobile;

	@Column(columnName = "position")
	public String position;

	@Column(columnName = "friend")
	public Integer friend;

	@Column(columnName = "signature")
	public String signature;

	@Column(columnName = "oId")
	public Integer oId;

	public AuthorityInfo(Context context) {
		super(context);
	}

	public AuthorityInfo(Context context, Integer occupierId) {
		super(context);
		// Setting occupierId here is what makes the row visible to the two occupier-keyed helpers
		// below.
		this.occupierId = occupierId;
	}
	
	
	public static void delByOccupierId(Context context,Integer occupierId){
		// A null occupierId turns the condition into the text occupierId=null.
		AuthorityInfo.delete(context, AuthorityInfo.class, "occupierId=" + occupierId);
	}
	
	public static List getByOccupierId(Context context, Integer occupierId) {
		return AuthorityInfo.query(context, AuthorityInfo.class, null, "occupierId=" + occupierId);
	}

}
