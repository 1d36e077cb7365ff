/*
 * Caches service providers per community in t_dnwx_factoryInfo, with name, contact, images, a
 * rating index, review text and a bookable flag. The constructor stamps the current community from
 * App, so that occupier must already be set. del clears one community's rows, and the list helpers
 * either filter by community or return every row. getByFid looks up one provider by fid without a
 * community filter.
 */
package com.drasavo.mobile.app.model.dnwx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName="t_dnwx_factoryInfo")
public class FactoryInfo extends Model {

	@Column(columnName = "consume")
	public String consume;

	@Column(columnName = "describe")
	public String describe;

	@Column(columnName = "fid")
	public Integer fid;

	@Column(columnName = "imageFileId")
	public Integer imageFileId;
	
	@Column(columnName = "smallImageFileId")
	public Integer smallImageFileId;

	@Column(columnName = "name")
	public String name;

	@Column(columnName = "addr")
	public String addr;

	@Column(columnName = "tel")
	public String tel;
	
	@Column(columnName = "mobile")
	public String mobile;

	@Column(columnName = "vouchIndex")
	public Integer vouchIndex;
	
	@Column(columnName = "review")
	public String review;
	
	/**
	 * isBookable is kept as an Integer rather than a boolean, so whatever number a caller writes
	 * is stored as given.
	 */
	@Column(columnName = "isBookable")
	public Integer isBookable;
	
	@Column(columnName = "communityId")
	public Integer communityId;

	public FactoryInfo(Context context) {
		super(context);
		this.communityId = App.getInstance().occupier.communityId;
	}

	/**
	 * Removes every provider in the given community and leaves other communities untouched.
	 */
	public static void del(Context context, Integer communityId) {
		delete(context, FactoryInfo.class, "communityId="+communityId);
	}
	
	/**
	 * If the same fid is stored under more than one community, the row returned is not tied to
	 * either one.
	 */
	public static FactoryInfo getByFid(Context context, Integer fid) {
		return (FactoryInfo) querySingle(context, FactoryInfo.class, null, "fid = "+fid);
	}

	/**
	 * Returns every row in the table, from all communities.
	 */
	public static List query(Context context) {
		return query(context, FactoryInfo.class);
	}
	
	public static List query(Context context, Integer communityId) {
		return query(context, FactoryInfo.class, null, "communityId="+communityId);
	}
	
	/**
	 * Applies the same community filter as query(context, communityId) and adds the caller's
	 * orderBy.
	 */
	public static List queryLimit(Context context, Integer communityId, String orderBy) {
		return query(context, FactoryInfo.class, null, "communityId="+communityId, null, orderBy);
	}
	
	/**
	 * smallImageFileId, mobile, review, isBookable and communityId have no accessors here and are
	 * reached only through their public fields.
	 */
	public String getAddr() {
		return addr;
	}

	public String getConsume() {
		return consume;
	}

	public String getDescribe() {
		return describe;
	}

	public Integer getFid() {
		return fid;
	}

	public Integer getImageFileId() {
		return imageFileId;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public Integer getVouchIndex() {
		return vouchIndex;
	}

	public void setAddr(String addr) {
		this.addr = addr;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setFid(Integer fid) {
		this.fid = fid;
	}

	public void setImageFileId(Integer imageFileId) {
		this.imageFileId = imageFileId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setVouchIndex(Integer vouchIndex) {
		this.vouchIndex = vouchIndex;
	}
}
