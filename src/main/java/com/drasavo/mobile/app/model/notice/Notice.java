/*
 * Maps a notice row with id, owner occupier, title, content, status, update time, community and
 * type. Both helpers select on the same occupierId, communityId and type values, so
 * delByOccupierId removes the rows getByType lists for equal arguments.
 */
package com.drasavo.mobile.app.model.notice;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

import java.util.List;

public class Notice extends Model{

	@Column(columnName = "nid")
	public Integer nid;
	@Column(columnName = "occupierId")
	public Integer occupierId;
	@Column(columnName = "title")
	public String title;
	@Column(columnName = "content")
	public String content;
	@Column(columnName = "otherStr")
	public String otherStr;
	@Column(columnName = "status")
	public Integer status;
	@Column(columnName = "updatetime")
	public Long updatetime;
	@Column(columnName = "communityId")
	public Integer communityId;
	@Column(columnName = "type")
	public Integer type;
	
	public Notice(Context context) {
		super(context);
	}
	public static void delByOccupierId(Context context, Integer occupierId,Integer communityId,Integer type) {
		Model.delete(context, Notice.class, "occupierId="+occupierId+" and communityId="+communityId+" and type="+type);
	}
	/**
	 * Takes type before communityId, the reverse of delByOccupierId, so a caller passing the same
	 * values to both must swap the last two arguments.
	 */
	public static List getByType(Context context,Integer occupierId,Integer type,Integer communityId) {
		return Model.query(context, Notice.class, null, "occupierId = "+occupierId+" and type = "+type+" and communityId="+communityId);
	}
	
}
