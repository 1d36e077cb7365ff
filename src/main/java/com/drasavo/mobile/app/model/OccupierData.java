/*
 * Holds an occupier account's profile locally in t_occupier_data. Both finders load a row and then
 * fill mainBizcard and bizcardList from Bizcard; these fields have no column, so only those
 * finders set them. save deletes any stored row with the same occupierId before the base save
 * writes this one. The role constants give number codes 0 to 4 for the role column.
 */
package com.drasavo.mobile.app.model;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(name = "t_occupier_data")
public class OccupierData extends Model {

    public static final int ROLE_MANAGER = 0;
    public static final int ROLE_OCCUPIER = 1;
    public static final int ROLE_RESIDENT = 2;
    public static final int ROLE_TENANT = 3;
    public static final int ROLE_VISITOR = 4;

    // 业主ID
    @Column(name = "occupierId")
    public Integer occupierId;

    @Column(name = "occupierName")
    public String occupierName;

    @Column(name = "bingao_cloud_lb")
    public String bingao_cloud_lb;

    @Column(name = "rel_ipark")
    public Boolean rel_ipark;

    @Column(name = "juju_download_url")
    public String juju_download_url;

    @Column(name = "loginTel")
    public String loginTel;

    @Column(name = "occupierAddr")
    public String occupierAddr;

    @Column(name = "occupierPwd")
    public String occupierPwd;

    @Column(name = "nickname")
    public String nickname;

    @Column(name = "mainBizcardId")
    public Integer mainBizcardId;

    /**业主所关联模块*/
    public List occupierModules;

    @Column(name = "isLogined")
    public Boolean isLogined;

    /**
     * A primitive long, so it reads 0 until it is set, never null.
     */
    @Column(name = "snapTime")
    public long snapTime;

    @Column(name = "jsessionId")
    public String jsessionId;

    @Column(name = "communityId")
    public Integer communityId;

    @Column(name = "communityName")
    public String communityName;

    @Column(name = "specialName")
    public String specialName;

    /**主名片信息*/
    public Bizcard mainBizcard;

    public List bizcardList;

    @Column(name = "areaName")
    public String areaName;

    @Column(name = "role")
    public Integer role;

    public OccupierData(Context context) {
        super(context);
    }

    /**
     * 获取登录的业主
     */
    public static OccupierData getLoginedOccupier(Context context) {
        OccupierData o = (OccupierData) querySingle(context, OccupierData.class, null,
                "isLogined = 1 ");
        if (o != null) {
            // A null mainBizcardId gives the clause bizcardId=null, so mainBizcard is then found
            // by no row.
            o.mainBizcard = Bizcard.getByBizcardId(context, o.mainBizcardId);
            o.bizcardList = Bizcard.getByOccpierId(context, o.occupierId);
        }
        return o;
    }

    public static OccupierData getOccupierByTel(Context context, String tel) {
        // 转义单引号，避免拼接进 SQL 时被注入
        String escaped = tel == null ? null : tel.replace("'", "''");
        OccupierData o = (OccupierData) querySingle(context, OccupierData.class, null,
                "loginTel = '" + escaped + "'");
        if (o != null) {
            o.mainBizcard = Bizcard.getByBizcardId(context, o.mainBizcardId);
            o.bizcardList = Bizcard.getByOccpierId(context, o.occupierId);
        }
        return o;
    }

    @Override
    public void save() {
        if (occupierId != null) {
            // Quotes the number as text in the clause; a null occupierId skips this lookup
            // completely.
            OccupierData od = (OccupierData) querySingle(App.getInstance(), OccupierData.class, null, "occupierId = '" + occupierId + "'");
            if (od != null) {
                od.delete();
            }
        }
        // Runs even when no old row was found, so first-time saves still write.
        super.save();
    }
}
