/*
 * Keeps gate types per occupier and community in t_gate_type, and new instances take the current
 * community from App. The delete and list helpers use the same occupierId-and-communityId clause,
 * so a delete removes exactly the rows the list returns.
 */
package com.drasavo.mobile.app.model.care;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_gate_type")
public class GateType extends Model {
	@Column(columnName="occupierId")
	public Integer occupierId;
	
	@Column(columnName="name")
	public String name;
	
	
	@Column(columnName = "nid")
	public Integer nid;
	
	@Column(columnName = "communityId")
	public Integer communityId;
	
	/**
	 * Reads App.getInstance().occupier, so building an instance before an occupier is set throws a
	 * NullPointerException.
	 */
	public GateType(Context context) {
		super(context);
		this.communityId = App.getInstance().occupier.communityId;
	}
	public static void delByOccupierId(Context context, Integer occupierId, Integer communityId) {
		delete(context, GateType.class, "occupierId = "+occupierId + " and communityId = " + communityId);
	}

	public static List getByOccupierId(Context context, Integer occupierId, Integer communityId) {
		return query(context, GateType.class, null, "occupierId = "+occupierId + " and communityId = " + communityId);
	}
}
