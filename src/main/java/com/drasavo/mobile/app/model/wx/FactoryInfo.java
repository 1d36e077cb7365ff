/*
 * Shop entries of a community, grouped by a numeric type and stored in t_wx_factoryInfo. Static
 * helpers build conditions by concatenating integers into the text: list or page by community and
 * type, fetch one by fid, or delete a whole community/type group. A new instance takes its
 * communityId from the current occupier held by the App singleton. Callers can therefore pass an
 * instance's communityId back into query, queryLimit or del to reach the same group.
 */
package com.drasavo.mobile.app.model.wx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName="t_wx_factoryInfo")
public class FactoryInfo extends Model {
	// 所属小区id
	@Column(columnName="communityId")
	public Integer communityId = App.getInstance().occupier.communityId;
	// 所属分类
	@Column(columnName="type")
	public Integer type;
	// 店铺id
	@Column(columnName="fid")
	public Integer fid;
	// 店铺名称
	@Column(columnName="name")
	public String name;
	// 店铺描述
	@Column(columnName="describe")
	public String describe;
	// 店铺人均消费
	@Column(columnName="consume")
	public String consume;
	// 联系电话
	@Column(columnName="tel")
	public String tel;
	// 短信电话
	@Column(columnName="mobile")
	public String mobile;
	// 可预约
	@Column(columnName="isBookable")
	public Integer isBookable;
	// 店铺地址
	@Column(columnName="addr")
	public String addr;
	// 店铺签到点评
	@Column(columnName="review")
	public String review;
	// 签到图标
	@Column(columnName="vouchIndex")
	public Integer vouchIndex;
	// 大图
	@Column(columnName="imageFileId")
	public Integer imageFileId;
	// 小图
	@Column(columnName="smallImageFileId")
	public Integer smallImageFileId;

	public FactoryInfo(Context context) {
		super(context);
	}
	
	/**
	 * The arguments are written into the condition as they are, so a null argument appears as the
	 * text null, for example "communityId=12 and type=null".
	 */
	public static List query(Context context, Integer communityId, Integer type){
		return query(context, FactoryInfo.class, null, "communityId=" + communityId + " and type=" + type);
	}
	
	/**
	 * Uses the same condition as query, with null passed before the limit. The limit string is
	 * handed to the base query unchanged.
	 */
	public static List queryLimit(Context context, Integer communityId, Integer type, String limit){
		return query(context, FactoryInfo.class, null, "communityId=" + communityId + " and type=" + type, null, limit);
	}
	
	/**
	 * Fetches a single matching row by fid. A null fid gives the condition "fid = null".
	 */
	public static FactoryInfo getByFid(Context context, Integer fid){
		return (FactoryInfo)querySingle(context, FactoryInfo.class, null,"fid = " + fid);
	}
	
	/**
	 * Removes every row of the community/type pair, matching exactly the rows that query returns
	 * for the same arguments.
	 */
	public static void del(Context context, Integer communityId, Integer type){
		delete(context, FactoryInfo.class, "communityId=" + communityId + " and type=" + type);
	}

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
