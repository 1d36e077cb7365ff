/*
 * Links an occupier to a cared-for occupier through a gate type, per community, in
 * t_occupier_care. The delete and list helpers share one occupierId-and-communityId clause, so a
 * delete clears exactly the set the list would return.
 */
package com.drasavo.mobile.app.model.care;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_occupier_care")
public class OccupierCare extends Model {
	@Column(columnName = "nid")
	public Integer nid;
	@Column(columnName = "occupierId")
	public Integer occupierId;
	@Column(columnName = "gateTypeId")
	public Integer gateTypeId;
	@Column(columnName = "careOccupierId")
	public Integer careOccupierId;
	@Column(columnName = "communityId")
	public Integer communityId;

	/**
	 * communityId defaults to the current occupier's community, so a caller that writes for
	 * another community must overwrite the field afterwards.
	 */
	public OccupierCare(Context context) {
		super(context);
		this.communityId = App.getInstance().occupier.communityId;
	}

	public static void delByOccupierId(Context context, Integer occupierId, Integer communityId) {
		delete(context, OccupierCare.class, "occupierId = " + occupierId + " and communityId = " + communityId);
	}

	public static List getByOccupierId(Context context, Integer occupierId, Integer communityId) {
		return query(context, OccupierCare.class, null, "occupierId = " + occupierId + " and communityId = " + communityId);
	}
}
