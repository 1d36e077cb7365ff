/*
 * Caches occupier records in t_occupier, keyed by occupierId within a community, along with
 * contact and certificate fields. New instances default communityId from the current occupier in
 * App, so that occupier must be set first. Deletion and the list lookup filter on occupier and
 * community together. The single lookup filters on occupierId alone.
 */
package com.drasavo.mobile.app.model.care;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_occupier")
public class Occupier extends Model {
	@Column(columnName = "nid")
	public Integer nid;

	@Column(columnName = "name")
	public String name;

	@Column(columnName = "occupierId")
	public Integer occupierId;

	@Column(columnName = "occupierUnitId")
	public Integer occupierUnitId;

	@Column(columnName = "certificateCode")
	public String certificateCode;

	@Column(columnName = "address")
	public String address;

	@Column(columnName = "tel")
	public String tel;

	@Column(columnName = "pwd")
	public String pwd;

	@Column(columnName = "bizcardId")
	public Integer bizcardId;

	@Column(columnName = "communityId")
	public Integer communityId;

	public Occupier(Context context) {
		super(context);
		this.communityId = App.getInstance().occupier.communityId;
	}

	public static void delByOccupierId(Context context, Integer occupierId, Integer communityId) {
		delete(context, Occupier.class, "occupierId = " + occupierId + " and communityId = " + communityId);
	}

	/**
	 * Because there is no community filter, when one occupier is stored under several communities
	 * the returned row is not tied to any particular one.
	 */
	public static Occupier getByOccupierId(Context context, Integer occupierId) {
		return (Occupier) querySingle(context, Occupier.class, null, "occupierId = " + occupierId);
	}

	/**
	 * Uses the same clause as delByOccupierId, so it lists exactly the rows that a delete with the
	 * same arguments would remove.
	 */
	public static List getByOccupierId(Context context, Integer occupierId, Integer communityId) {
		return query(context, Occupier.class, null, "occupierId = " + occupierId + " and communityId = " + communityId);
	}
}
