/*
 * Maps one row of the t_mqwx_factoryInfo table to public fields through Column annotations, and
 * offers static helpers that delete, look up and list rows through Model. Each instance made by
 * the constructor takes the communityId of the application's current occupier, so rows saved from
 * it carry that community. The helpers that take a communityId delete or list only rows whose
 * communityId column equals it. getByFid and the one-argument query ignore community.
 */
package com.drasavo.mobile.app.model.mqwx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_mqwx_factoryInfo")
public class FactoryInfo extends Model{

	@Column(columnName = "fid")
	public Integer fid;
	@Column(columnName = "name")
	public String name;
	@Column(columnName = "describe")
	public String describe;
	@Column(columnName = "consume")
	public String consume;
	@Column(columnName = "addr")
	public String addr;
	@Column(columnName = "tel")
	public String tel;
	@Column(columnName = "mobile")
	public String mobile;
	@Column(columnName = "imageFileId")
	public Integer imageFileId;//大图片
	/**
	 * Unlike imageFileId, this field has no getter or setter here and is read and written through
	 * the public field.
	 */
	@Column(columnName = "smallImageFileId")
	public Integer smallImageFileId;
	@Column(columnName = "isBookable")
	public Integer isBookable;
	@Column(columnName = "review")
	public String review;
	@Column(columnName = "vouchIndex")//推荐指数
	public Integer vouchIndex;
	@Column(columnName = "communityId")
	public Integer communityId;//用于区分存储是属于哪个小区的

	public Integer getFid() {
		return fid;
	}

	public String getName() {
		return name;
	}

	public String getDescribe() {
		return describe;
	}

	public String getConsume() {
		return consume;
	}

	public String getAddr() {
		return addr;
	}

	public String getTel() {
		return tel;
	}

	public Integer getVouchIndex() {
		return vouchIndex;
	}

	public Integer getImageFileId() {
		return imageFileId;
	}

	public void setFid(Integer fid) {
		this.fid = fid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setDescribe(String describe) {
		this.describe = describe;
	}

	public void setConsume(String consume) {
		this.consume = consume;
	}

	public void setAddr(String addr){
		this.addr = addr;
	}
	
	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setVouchIndex(Integer vouchIndex) {
		this.vouchIndex = vouchIndex;
	}

	public void setImageFileId(Integer imageFileId) {
		this.imageFileId = imageFileId;
	}

	/**
	 * Reads App.getInstance().occupier when the object is built, so the application instance and
	 * its occupier must already be set before any FactoryInfo is constructed.
	 */
	public FactoryInfo(Context context) {
		super(context);
		this.communityId = App.getInstance().occupier.communityId;
	}

	/**
	 * Removes rows of one community only. For communityId 7 the condition passed to Model.delete
	 * is communityId=7, and a null id is appended as the text null.
	 */
	public static void del(Context context, Integer communityId) {
		Model.delete(context, FactoryInfo.class , "communityId="+communityId);
	}
	
	/**
	 * Casts the result of Model.querySingle to FactoryInfo. For fid 12 the condition is fid = 12,
	 * and rows of every community can match.
	 */
	public static FactoryInfo getByFid(Context context, Integer fid) {
		return (FactoryInfo) Model.querySingle(context, FactoryInfo.class, null, "fid = "+fid);
	}
	
	/**
	 * Lists rows of all communities, unlike the overload below that filters by communityId.
	 */
	public static List query(Context context) {
		return Model.query(context, FactoryInfo.class);
	}
	
	public static List query(Context context, Integer communityId){
		return Model.query(context, FactoryInfo.class, null, "communityId="+communityId);
	}
	
	
	/**
	 * The limit string goes to Model.query unchanged after the community condition. Null is passed
	 * in the ordering position, so no order is requested for the rows the limit keeps.
	 */
	public static List queryLimit(Context context, Integer communityId, String limit) {
		return Model.query(context, FactoryInfo.class, null, "communityId="+communityId, null, limit);
	}


}
