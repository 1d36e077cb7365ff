/*
 * Keeps an occupier's block rows locally, each keyed by blockId, occupierId and communityId.
 * Static helpers build where-clauses from these keys and pass them to the Model base for delete
 * and query. The isJlys flag splits rows by the sign of blockId: true selects blockId <= -1 and
 * false selects blockId > 0. A row with blockId 0 therefore falls outside both the list query and
 * the bulk delete.
 */
package com.drasavo.mobile.app.model.block;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

import java.io.Serializable;
import java.util.List;

public class BlockInfo extends Model implements Serializable {

	private static final long serialVersionUID = 5654360073766488087L;
	/**
	 * This value lies in the blockId <= -1 range, so a row stored with it is listed and deleted
	 * only when isJlys is true.
	 */
	public static final int LINK_JLYS = -10;
	@Column(columnName = "blockId")
	public Integer blockId;
	@Column(columnName = "name")
	public String name;
	@Column(columnName = "totalCount")
	public Integer totalCount;
	@Column(columnName = "occupierId")
	public Integer occupierId;

	@Column(columnName = "communityId")
	public Integer communityId;

	public BlockInfo(Context context) {
		super(context);
	}

	/**
	 * 删除住户在小区下的楼栋信息，isJlys 为真时删除 blockId <= -1 的记录，否则删除 blockId > 0 的记录
	 */
	public static void delByOccupierId(Context context, Integer occupierId, Integer communityId, boolean isJlys) {
		if (isJlys) {
			delete(context, BlockInfo.class, "occupierId=" + occupierId + " and blockId <= -1 and communityId=" + communityId);
		} else {
			delete(context, BlockInfo.class, "occupierId=" + occupierId + " and blockId > 0 and communityId=" + communityId);
		}
	}

	/**
	 * Matches on all three keys, so a row with the same blockId under another occupier or
	 * community is not returned.
	 */
	public static BlockInfo getByBlockId(Context context, Integer blockId, Integer occupierId, Integer communityId) {
		return (BlockInfo) querySingle(context, BlockInfo.class, null, "blockId=" + blockId + " and occupierId=" + occupierId + " and communityId=" + communityId);
	}

	/**
	 * 查询住户在小区下的楼栋信息，isJlys 为真时取 blockId <= -1 的记录，否则取 blockId > 0 的记录
	 */
	public static List getByOccupierId(Context context, Integer occupierId, Integer communityId, boolean isJlys) {
		if (isJlys) {
			return query(context, BlockInfo.class, null, "occupierId=" + occupierId + " and blockId <= -1 and communityId=" + communityId);
		} else {
			return query(context, BlockInfo.class, null, "occupierId=" + occupierId + " and blockId > 0 and communityId=" + communityId);
		}
	}
}
