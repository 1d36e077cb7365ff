/*
 * Maps an order row with order, occupier, factory, spec, image, status and community fields. All
 * three static helpers select by the same occupierId, status and communityId condition.
 * delByStatus removes the rows getByStatus returns for equal arguments, and getByStatusLimit
 * differs only by passing a limit.
 */
package com.drasavo.mobile.app.model.order;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

import java.util.List;

public class OrderInfo  extends Model{
	@Column(columnName = "orderId")
	public Integer orderId;
	@Column(columnName = "occupierId")
	public Integer occupierId;
	@Column(columnName = "type")
	public String type;
	@Column(columnName = "factoryId")
	public Integer factoryId;
	@Column(columnName = "specId")
	public Integer specId;
	@Column(columnName = "imageFileId")
	public Integer imageFileId ;
	@Column(columnName = "facname")
	public String facname;
	/**
	 * Kept as its own Integer column beside the String column bookStatus; no code here links the
	 * two.
	 */
	@Column(columnName = "book_status")
	public Integer book_status ;
	@Column(columnName = "bookStatus")
	public String bookStatus;
	@Column(columnName = "createTime")
	public String createTime;
	@Column(columnName = "status")
	public Integer status ;
	@Column(columnName = "communityId")
	public Integer communityId ;
	
	public OrderInfo(Context context) {
		super(context);
	}
	
	/**
	 * For occupier 3, status 1 and community 5, the condition is occupierId=3 and status=1 and
	 * communityId=5.
	 */
	public static void delByStatus(Context context, Integer occupierId,Integer status,Integer communityId) {
		Model.delete(context, OrderInfo.class, "occupierId="+occupierId+" and status="+status+" and communityId="+communityId);
	}

	public static List getByStatus(Context context, Integer occupierId,Integer status,Integer communityId) {
		return Model.query(context, OrderInfo.class, null, "occupierId="+occupierId+" and status="+status+" and communityId="+communityId);
	}
	/**
	 * Passes null in the ordering position, so no order is requested. A limit such as "0,10" is
	 * handed on unchanged.
	 */
	public static List getByStatusLimit(Context context, Integer occupierId,Integer status,Integer communityId,String orderby,String limit) {
		return Model.query(context, OrderInfo.class, null, "occupierId="+occupierId+" and status="+status+" and communityId="+communityId, null, limit);
	}
}
