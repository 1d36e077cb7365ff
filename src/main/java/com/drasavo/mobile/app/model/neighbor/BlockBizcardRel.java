/*
 * Maps a row of t_block_bizcard_rel that pairs a blockId with a bizcardId, along with community,
 * occupier, role, seq and friend fields. Each row also records the loginoccupierId it was stored
 * for. Both static helpers match on blockId, loginoccupierId and communityId together, so the same
 * block is kept apart per logged-in occupier and per community.
 */
package com.drasavo.mobile.app.model.neighbor;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(tableName = "t_block_bizcard_rel")
public class BlockBizcardRel extends Model{
	@Column(columnName = "blockId")
	public Integer blockId;
	@Column(columnName = "bizcardId")
	public Integer bizcardId;
	@Column(columnName = "communityId")
	public Integer communityId;
	@Column(columnName = "occupierId")
	public Integer occupierId;
	@Column(columnName = "role")
	public Integer role;
	@Column(columnName = "seq")
	public Integer seq;
	@Column(columnName = "friend")
	public Integer friend;//是否为好友
	@Column(columnName = "loginoccupierId")
	public Integer loginoccupierId;
	
	public BlockBizcardRel(Context context) {
		super(context);
	}
	
	/**
	 * Sets only loginoccupierId; blockId, communityId and the other fields stay null until
	 * assigned.
	 */
	public BlockBizcardRel(Context context,Integer loginoccupierId) {
		super(context);
		this.loginoccupierId = loginoccupierId;
	}
	

	/**
	 * For block 4, login occupier 9 and community 5, the condition is blockId=4 and
	 * loginoccupierId=9 and communityId=5.
	 */
	public static void delByBlockId(Context context, Integer blockId,Integer loginoccupierId,Integer communityId) {
		Model.delete(context, BlockBizcardRel.class, "blockId="+blockId+" and loginoccupierId="+loginoccupierId+" and communityId="+communityId);
	}
	
	/**
	 * Uses the same condition as delByBlockId and passes "seq asc" in the ordering position, so
	 * rows come back by seq.
	 */
	public static List getByBlockId(Context context, Integer blockId,Integer loginoccupierId,Integer communityId) {
		return Model.query(context, BlockBizcardRel.class, null, "blockId="+blockId+" and loginoccupierId="+loginoccupierId+" and communityId="+communityId, "seq asc");
	}
}
