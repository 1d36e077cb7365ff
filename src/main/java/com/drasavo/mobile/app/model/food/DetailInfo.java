/*
 * Maps one row of t_food_detailInfo to a detail record and fetches it by fid through
 * Model.querySingle.
 */
package com.drasavo.mobile.app.model.food;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

@Table(tableName = "t_food_detailInfo")
public class DetailInfo extends Model {
    @Column(columnName = "fid")
    public Integer fid;
    @Column(columnName = "name")
    public String name;
    @Column(columnName = "describe")
    public String describe;
    @Column(columnName = "addr")
    public String addr;
    @Column(columnName = "consume")
    public String consume;
    @Column(columnName = "imageFileId")
    public Integer imageFileId;
    @Column(columnName = "mobile")
    public String mobile;
    @Column(columnName = "tel")
    public String tel;
    /**
     * Defaults to 0.0, so a record that never had a value set still holds a number.
     */
    @Column(columnName = "vouchIndex")
    public Double vouchIndex = 0.0;

    public DetailInfo(Context context) {
        super(context);
    }

    /**
     * Casts the single row returned by querySingle for fid = value. A null fid gives fid = null,
     * which matches no row.
     */
    public static DetailInfo getByFid(Context context, Integer fid) {
        return (DetailInfo) Model.querySingle(context, DetailInfo.class, null, "fid = " + fid);
    }

}
