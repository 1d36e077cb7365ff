/*
 * Stores parking messages through the inherited model helpers, keyed by occupier: one static
 * method deletes rows and one loads a single row, and both filter on the occupierId column.
 */
package com.drasavo.mobile.app.model.parking;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;

public class ParkingMsg extends Model{
    //消息 ID
    @Column(columnName = "pid")
    public Integer pid;

    //消息内容
    @Column(columnName = "content")
    public String content;

    //占用人ID
    @Column(columnName = "occupierId")
    public Integer occupierId;

    //时间
    @Column(columnName = "updateTime")
    public String updateTime;

    //状态
    @Column(columnName = "status")
    public Integer status;

    public ParkingMsg(Context context) {
        super(context);
    }

    /**
     * The where text is built by concatenation, e.g. occupierId 12 gives "occupierId=12"; a null
     * id gives "occupierId=null", which SQL never matches.
     */
    public static void delByOccupierId(Context context,Integer occupierId){
        delete(context, ParkingMsg.class,  "occupierId="+occupierId);
    }

    public static ParkingMsg getByOccupierId(Context context,Integer occupierId){
        return (ParkingMsg)querySingle(context,ParkingMsg.class,null,"occupierId="+occupierId);
    }
}
