/*
 * Holds orders in t_food_OrderInfo with a text status. query lists every stored order, and
 * queryNoSubmitOrder lists one occupier's orders in the not-submitted state.
 */
package com.drasavo.mobile.app.model.food;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(tableName = "t_food_OrderInfo")
public class OrderInfo extends Model {
    /**
     * Status is stored as these literal strings, not as codes, so queries compare against the
     * exact text.
     */
    public final static String STATUS_SUBMITED = "提交成功";
    public final static String STATUS_NO_SUBMIT = "没提交";
    @Column(columnName = "factoryId")
    public Integer factoryId;
    @Column(columnName = "serviceTime")
    public String serviceTime;
    @Column(columnName = "seatType")
    public Integer seatType;
    @Column(columnName = "manCount")
    public Integer manCount;
    @Column(columnName = "remark")
    public String remark;
    @Column(columnName = "status")
    public String status;
    @Column(columnName = "occupierId")
    public Integer occupierId;

    public OrderInfo(Context context) {
        super(context);
    }

    public static List query(Context context) {
        // No filter is applied, so every row in the table is returned.
        return Model.query(context, OrderInfo.class);
    }

    public static List queryNoSubmitOrder(Context context, Integer occupierId) {
        // The quoted status literal equals STATUS_NO_SUBMIT. Changing that constant without
        // editing this text makes the query miss the rows it is meant to find.
        return Model.query(context, OrderInfo.class, null, "occupierId =" + occupierId + " and status = '没提交'");
    }

}
