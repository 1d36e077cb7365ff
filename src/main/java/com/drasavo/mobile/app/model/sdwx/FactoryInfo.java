/*
 * Stores factory records locally, scoped by community. Each new instance takes its communityId
 * from the logged-in occupier held by the App singleton, so a row saved from it lands in that
 * community. The static helpers then delete or list rows by that same community value, or fetch
 * one row by fid. The public fields are the columns, and the getters and setters cover only some
 * of them.
 */
package com.drasavo.mobile.app.model.sdwx;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

/**
 * 厂家信息
 */
@Table(tableName = "t_sdwx_factoryInfo")
public class FactoryInfo extends Model {

    //地址
    @Column(columnName = "addr")
    public String addr;

    //收费标准
    @Column(columnName = "consume")
    public String consume;

    //描述
    @Column(columnName = "describe")
    public String describe;

    //厂家id
    @Column(columnName = "fid")
    public Integer fid;

    //图片资源id
    @Column(columnName = "imageFileId")
    public Integer imageFileId;

    //可预约标识
    @Column(columnName = "isBookable")
    public Integer isBookable;

    //手机
    @Column(columnName = "mobile")
    public String mobile;

    //名称
    @Column(columnName = "name")
    public String name;

    //点评
    @Column(columnName = "review")
    public String review;

    //小图资源id
    @Column(columnName = "smallImageFileId")
    public Integer smallImageFileId;

    //电话
    @Column(columnName = "tel")
    public String tel;

    //推荐指数
    @Column(columnName = "vouchIndex")
    public Integer vouchIndex;

    //所属社区，默认取当前登录信息中的社区
    @Column(columnName = "communityId")
    public Integer communityId= App.getInstance().occupier.communityId;;

    /**
     * Construction runs the communityId initializer, which dereferences
     * App.getInstance().occupier, so an occupier must already be set or a NullPointerException is
     * thrown.
     */
    public FactoryInfo(Context context) {
        super(context);
    }

    /**
     * Removes every stored factory of one community, e.g. communityId 4 gives the where text
     * "communityId=4"; rows of other communities stay.
     */
    public static void del(Context context, Integer communityId) {
        delete(context, FactoryInfo.class, "communityId="+communityId);
    }

    /**
     * Returns the single row whose fid matches, cast back from querySingle's result.
     */
    public static FactoryInfo getByFid(Context context, Integer fid) {
        return (FactoryInfo) querySingle(context,FactoryInfo.class,null,"fid = " + fid);
    }

    public static List query(Context context,Integer communityId){
        return query(context,FactoryInfo.class,null, "communityId="+communityId);
    }

    /**
     * Same filter as query, with null in the second-to-last slot and the caller's limit string
     * passed on as the last argument.
     */
    public static List queryLimit(Context context,Integer communityId,String limit){
        return query(context,FactoryInfo.class,null,"communityId="+communityId,null,limit);
    }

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
