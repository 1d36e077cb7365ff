/*
 * Keeps provider records in t_jdwx_factoryInfo, each tagged with a community. del removes every
 * row of one community, query and queryLimit read that community's rows back, and getByFid fetches
 * a single row by fid. All of these build their where clauses by concatenating the argument, so a
 * null argument is written as the text null and matches nothing. Accessor pairs cover only part of
 * the columns, and the remaining columns are used through their public fields.
 */
package com.drasavo.mobile.app.model.jdwx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_jdwx_factoryInfo")
public class FactoryInfo extends Model {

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
    @Column(columnName = "smallImageFileId")
    public Integer smallImageFileId;
    @Column(columnName = "tel")
    public String tel;
    @Column(columnName = "mobile")
    public String mobile;
    @Column(columnName = "vouchIndex")
    public Integer vouchIndex;
    @Column(columnName = "isBookable")
    public Integer isBookable;
    @Column(columnName = "review")
    public String review;
    /**
     * Initialised from the current occupier held by App when the object is constructed, so that
     * occupier must already exist. Assign another value before saving to store the row under a
     * different community.
     */
    @Column(columnName = "communityId")
    public Integer communityId = App.getInstance().occupier.communityId;


    public FactoryInfo(Context context) {
        super(context);
    }

    /**
     * Deletes every row whose communityId equals the argument. With 7 the clause is communityId=7,
     * while a null argument deletes nothing.
     */
    public static void del(Context context, Integer communityId) {
        delete(context, FactoryInfo.class, "communityId=" + communityId);
    }

    public static FactoryInfo getByFid(Context context, Integer fid) {
        // Casts the single row returned by querySingle for fid = value. A null fid matches no row.
        return (FactoryInfo) Model.querySingle(context, FactoryInfo.class, null, "fid = " + fid);
    }

    public static List query(Context context, Integer communityId) {
        return Model.query(context, FactoryInfo.class, null, "communityId=" + communityId);
    }

    public static List queryLimit(Context context, Integer communityId, String limit) {
        // The limit string is passed to Model.query unchanged, as its last argument.
        return Model.query(context, FactoryInfo.class, null, "communityId=" + communityId, null, limit);
    }


    /**
     * Getters exist for eight columns only. smallImageFileId, mobile, isBookable, review and
     * communityId have no accessor and are read through their public fields.
     */
    public String getAddr() {
        return addr;
    }

    public String getConsume() {
        return consume;
    }

    public String getDescribe() {
        return describe;
    }

    public Integer getFid() {
        return fid;
    }

    public Integer getImageFileId() {
        return imageFileId;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }

    public Integer getVouchIndex() {
        return vouchIndex;
    }

    /**
     * Each setter only assigns its field, for the same eight columns the getters cover.
     */
    public void setAddr(String addr) {
        this.addr = addr;
    }

    public void setConsume(String consume) {
        this.consume = consume;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }

    public void setFid(Integer fid) {
        this.fid = fid;
    }

    public void setImageFileId(Integer imageFileId) {
        this.imageFileId = imageFileId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTel(String tel) {
        this.tel = tel;
    }

    public void setVouchIndex(Integer vouchIndex) {
        this.vouchIndex = vouchIndex;
    }
}
