/*
 * Stores an occupier's care settings per community in t_care_sumbit_info: the occupier being cared
 * for and a gateTypeIdList string. The constructor stamps the current community. The static query
 * instead takes the community as an argument, so reads can target any community.
 */
package com.drasavo.mobile.app.model.care;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_care_sumbit_info")
public class CareSumbitInfo extends Model {

	@Column(columnName = "occupierId")
	public Integer occupierId; 
	
	@Column(columnName = "gateTypeIdList")
	public String gateTypeIdList; 
	
	@Column(columnName = "careOccupierId")
	public Integer careOccupierId; 
	
	@Column(columnName = "communityId")
	public Integer communityId;

	/**
	 * communityId is taken from the current community at construction, so
	 * App.getInstance().occupier must already be set or this throws.
	 */
	public CareSumbitInfo(Context context) {
		super(context);
		this.communityId = App.getInstance().occupier.communityId;
	}

	/**
	 * Filters on both occupierId and communityId, and the community passed here need not match the
	 * one the constructor stamped.
	 */
	public static List query(Context context, Integer occupierId, Integer communityId) {
		return query(context, CareSumbitInfo.class, null, " occupierId =" + occupierId + " and communityId = " + communityId);
	}
}
