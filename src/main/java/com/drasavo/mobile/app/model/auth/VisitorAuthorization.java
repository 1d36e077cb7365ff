/*
 * Keeps an occupier's visitor authorization requests in t_visitor_auth, each with a visit window,
 * visitor details, a plate number and a status string. Rows whose status is STATUS_NO_SUBMIT are
 * drafts: queryNoSubmit returns only those, while delByOccupier and getByOccupierId skip them.
 * Clearing submitted records therefore leaves pending drafts in place. A new object takes its
 * community from App's current occupier at the moment it is constructed.
 */
package com.drasavo.mobile.app.model.auth;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

/**
 * 访客授权
 * 
 * 
 */
@Table(tableName = "t_visitor_auth")
public class VisitorAuthorization extends Model {

	@Column(columnName = "occupier_id")
	public Integer occupierId;
	
	@Column(columnName = "communityId")
	public Integer communityId = App.getInstance().occupier.communityId;

	@Column(columnName = "nid")
	public Integer nid;

	/**
	 * 授权状态是否通过
	 */
	@Column(columnName = "isPass")
	public Integer isPass = 0;

	/**
	 * 访客开始时间
	 */
	@Column(columnName = "dateBegin")
	public String dateBegin;
	/**
	 * 访客结束时间
	 */
	@Column(columnName = "dateEnd")
	public String dateEnd;

	@Column(columnName = "addDays")
	public String addDays;
	/**
	 * 车牌号
	 */
	@Column(columnName = "plateNumber")
	public String plateNumber;
	
	@Column(columnName = "visitorName")
	public String visitorName;
	
	@Column(columnName = "visitorTel")
	public String visitorTel;
	
	/**
	 * 是否提交
	 */
	@Column(columnName = "status")
	public String status;
	
	/**
	 * Status values are compared as exact strings in the where clauses below, so a stored status
	 * only behaves as a draft when it equals STATUS_NO_SUBMIT character for character.
	 */
	public final static String STATUS_NO_SUBMIT = "没提交";
	public final static String STATUS_SUBMITED = "提交成功";

	public VisitorAuthorization(Context context) {
		super(context);
	}
	
	
	public static int delByOccupier(Context context, Integer occupierId) {
		// Deletes the occupier's rows across every community but keeps drafts. The status text is
		// embedded between single quotes in the condition.
		return VisitorAuthorization.delete(context, VisitorAuthorization.class, "occupier_id = " + occupierId + " and status <> '" + STATUS_NO_SUBMIT + "'");
	}
	
	public static VisitorAuthorization getByNid(Context context,Integer nid) {
		// nid is the only filter, so the match is not limited to the current occupier or
		// community.
		return (VisitorAuthorization)VisitorAuthorization.querySingle(context, VisitorAuthorization.class, null, "nid = "+nid);
	}
	
	public static List getByOccupierId(Context context, Integer occupierId, Integer communityId) {
		// The where text ends in limit 0,10, which in SQLite syntax means skip none and take ten.
		// At most ten submitted records come back, and no order argument is given.
		return VisitorAuthorization.query(context, VisitorAuthorization.class, null, "occupier_id = "+occupierId+" and communityId = "+communityId + " and status <> '" + STATUS_NO_SUBMIT + "' limit 0,10");
	}


	public static List queryNoSubmit(Context context, Integer occupierId) {
		// Unlike the other lookups, this one has no community filter, so it returns drafts from
		// every community of the occupier.
		return VisitorAuthorization.query(context, VisitorAuthorization.class, null, "occupier_id = "+occupierId+" and status = '" + STATUS_NO_SUBMIT + "'");
	}
	
	/**
	 * These accessors read and write the public column fields directly and add no checks, so
	 * assigning a field directly has the same effect as calling its setter.
	 */
	public String getAddDays() {
		return addDays;
	}

	public Integer getCommunityId() {
		return communityId;
	}


	public String getDateBegin() {
		return dateBegin;
	}


	public String getDateEnd() {
		return dateEnd;
	}


	public Integer getIsPass() {
		return isPass;
	}

	public Integer getOccupierId() {
		return occupierId;
	}

	public String getPlateNumber() {
		return plateNumber;
	}


	public String getStatus() {
		return status;
	}


	public String getVisitorName() {
		return visitorName;
	}


	public String getVisitorTel() {
		return visitorTel;
	}

	public void setAddDays(String addDays) {
		this.addDays = addDays;
	}

	public void setCommunityId(Integer communityId) {
		this.communityId = communityId;
	}

	public void setDateBegin(String dateBegin) {
		this.dateBegin = dateBegin;
	}


	public void setDateEnd(String dateEnd) {
		this.dateEnd = dateEnd;
	}


	public void setIsPass(Integer isPass) {
		this.isPass = isPass;
	}


	public void setOccupierId(Integer occupierId) {
		this.occupierId = occupierId;
	}

	public void setPlateNumber(String plateNumber) {
		this.plateNumber = plateNumber;
	}


	public void setStatus(String status) {
		this.status = status;
	}


	public void setVisitorName(String visitorName) {
		this.visitorName = visitorName;
	}


	public void setVisitorTel(String visitorTel) {
		this.visitorTel = visitorTel;
	}
	
	

}
