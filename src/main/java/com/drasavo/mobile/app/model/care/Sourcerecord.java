/*
 * Stores access records per occupier and community in t_source_record. Card, gate, name, phone and
 * time fields are private and reached through getters and setters. The occupier key maps to the
 * column occupier_id, so the where-clauses here use that name instead of the field name.
 */
package com.drasavo.mobile.app.model.care;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_source_record")
public class Sourcerecord extends Model {
	/**
	 * The column name differs from the field name, so any new clause on this key must use
	 * occupier_id.
	 */
	@Column(columnName = "occupier_id")
	public Integer occupierId;
	@Column(columnName = "cardCode")
	private String cardCode;
	@Column(columnName = "gateName")
	private String gateName;
	@Column(columnName = "name")
	private String name;
	@Column(columnName = "tel")
	private String tel;
	@Column(columnName = "timeValue")
	private String timeValue;
	@Column(columnName = "communityId")
	public Integer communityId;

	public Sourcerecord(Context context) {
		super(context);
		this.communityId = App.getInstance().occupier.communityId;
	}

	/**
	 * Unlike the void deletes in the other care models, this returns the int result of the Model
	 * delete.
	 */
	public static int delByOccupier(Context context, Integer occupierId, Integer communityId) {
		return delete(context, Sourcerecord.class, "occupier_id = " + occupierId + " and communityId = " + communityId);
	}

	/**
	 * Uses the same occupier_id-and-communityId clause as delByOccupier, so its result matches
	 * what that delete would remove.
	 */
	public static List getByOccupierId(Context context, Integer occupierId, Integer communityId) {
		return query(context, Sourcerecord.class, null, "occupier_id = " + occupierId + " and communityId = " + communityId);
	}

	public String getCardCode() {
		return cardCode;
	}

	public String getGateName() {
		return gateName;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getTimeValue() {
		return timeValue;
	}

	public void setCardCode(String cardCode) {
		this.cardCode = cardCode;
	}

	public void setGateName(String gateName) {
		this.gateName = gateName;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setTimeValue(String timeValue) {
		this.timeValue = timeValue;
	}
}
