/*
 * Stores posts and their replies locally, one row per item, with a reply linked to its parent
 * through parentId. Rows are scoped by the logged-in occupier (loginOccupierId) and by
 * communityId. The static helpers build their where text by joining column values into a single
 * string. Deletes mirror lists: delByCommunityId and queryLimit select the same rows with
 * shuoshuoType fixed at 0, delAskByCommunityId and queryAskLimit take shuoshuoType from the
 * caller, and delByOrgId and getByOrgId both cover type 1 rows with parentId 0.
 */
package com.drasavo.mobile.app.model.shuoshuo;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(tableName = "t_shuoshuo")
public class Shuoshuo extends Model {

    public Shuoshuo(Context context) {
        super(context);
    }

    /**
     * Presets the two scoping columns, so a row saved from this instance matches the
     * loginOccupierId and communityId filters below.
     */
    public Shuoshuo(Context context,Integer comm,Integer lOccupierId) {
    super(context);
        communityId = comm;
        loginOccupierId = lOccupierId;
    }

    /**
     * Every delete helper below filters on this column, as do getByCommunityId, queryAskLimit and
     * queryLimit.
     */
    @Column(columnName = "loginOccupierId")
    public Integer loginOccupierId;

    @Column(columnName = "shuoshuoId")
    /**说说id*/
    public Integer shuoshuoId;

    //保存状态，默认 0
    @Column(columnName = "saveStatus")
    public Integer saveStatus = 0;

    @Column(columnName = "acount")
    public String acount;

    @Column(columnName = "type")
    /**类型，1 为机构*/
    public Integer type;

    @Column(columnName = "orgId")
    /**与type有关*/
    public Integer orgId;

    @Column(columnName = "staus")
    /**状态*/
    public Integer staus;

    @Column(columnName = "imgId")
    /**图片*/
    public Integer imgId;

    /**
     * getBySId, delByOrgId and the org queries require the value 0 here, and getByParentShuoshuoId
     * lists the rows whose parentId equals a given shuoshuoId.
     */
    @Column(columnName = "parentId")
    /**父id*/
    public Integer parentId;

    @Column(columnName = "communityId")
    /**社区Id*/
    public Integer communityId;

    /**说说类型*/
    @Column(columnName = "shuoshuoType")
    public Integer shuoshuoType;

    @Column(columnName = "nickname")
    /**业主昵称*/
    public String nickname;

    @Column(columnName = "name")
    /**业主姓名*/
    public String name;

    @Column(columnName = "count")
    /**说说条数*/
    public Integer count;

    @Column(columnName = "createTime")
    /**创建时间*/
    public String createTime;

    @Column(columnName = "deadline")
    /**截止时间*/
    public String deadline;

    //日期标记 yyyyMMdd
    @Column(columnName = "datePart")
    public String datePart;

    /**内容*/
    @Column(columnName = "content")
    public String content;

    /**----------------子说说相关*/
    /**说说内容*/
    @Column(columnName = "hcontent")
    public String hcontent;
    /**业主名称*/
    @Column(columnName = "hoccupierName")
    public String hoccupierName;
    /**说说名称*/
    @Column(columnName = "hname")
    public String hname;
    /**业主ID*/
    @Column(columnName = "hoccupierId")
    public Integer hoccupierId;
    /**业主头像ID*/
    @Column(columnName = "hoccupierImageId")
    public Integer hoccupierImageId;
    /**说说ID*/
    @Column(columnName = "hshuoshuoId")
    public Integer hshuoshuoId;
    /**父ID*/
    @Column(columnName = "hparentId")
    public Integer hparentId;
    /**说说图片ID*/
    @Column(columnName = "hshuoshuoImgId")
    public Integer hshuoshuoImgId;
    /**时间*/
    @Column(columnName = "hupdateTime")
    public String hupdateTime;

    /**业主ID*/
    @Column(columnName = "occupierId")
    public Integer occupierId;
    /**名片ID*/
    @Column(columnName = "bizcardId")
    public Integer bizcardId;
    /**关联ID*/
    @Column(columnName = "soRelId")
    public Integer soRelId;
    /**图片*/
    @Column(columnName = "imageId")
    public Integer imageId;
    /**联系中的业主ID*/
    @Column(columnName = "contactOccupierId")
    public Integer contactOccupierId;
    /**接受信件的业主ID*/
    @Column(columnName = "letterOccupierId")
    public Integer letterOccupierId;
    /**更新时间*/
    @Column(columnName = "updateTime")
    public String updateTime;


    //图片地址
    @Column(columnName = "imgUrlCut")
    public String imgUrlCut;

    /**
     * Null arguments become the text null, e.g. "parentId=null", which SQL never matches, so
     * nothing is deleted.
     */
    public static void delByParentId(Context context,Integer loginOccupierId,Integer parentId){
        delete(context, Shuoshuo.class,  "loginOccupierId="+loginOccupierId+" and parentId="+parentId);
    }

    /**
     * Worked example: (7, 3, 1, 0) gives "loginOccupierId=7 and communityId=3 and type=1 and
     * shuoshuoType=0 and parentId=0".
     */
    public static void delByCommunityId(Context context,Integer loginOccupierId,Integer communityId,Integer type,Integer parentId){
        delete(context, Shuoshuo.class, "loginOccupierId="+loginOccupierId+" and communityId="+communityId+" and type="+type+" and shuoshuoType=0" +" and parentId="+parentId);
    }

    public static void delAskByCommunityId(Context context,Integer loginOccupierId,Integer communityId,Integer shuoshuoType,Integer type,Integer parentId){
        delete(context, Shuoshuo.class,  "loginOccupierId="+loginOccupierId+" and communityId="+communityId+" and type="+type+" and shuoshuoType="+shuoshuoType+" and parentId="+parentId);
    }

    /**机构*/
    public static void delByOrgId(Context context,Integer loginOccupierId,Integer com,Integer orgId){
        // Matches the type 1 rows with parentId 0 that getByOrgId reads, but adds the logged-in
        // occupier filter.
        delete(context, Shuoshuo.class,  "type=1 and loginOccupierId="+loginOccupierId+" and communityId="+com+" and orgId="+orgId+" and parentId=0 " );
    }
    public static List getByForOrg(Context context,Integer com){
        // The "limit 0,10" is written into the where text itself rather than going through the
        // separate limit argument that queryLimit uses. A row must have a non-null orgId to match.
        String sql = " orgId is not null and communityId=" + com + " and type=1 and parentId=0" + " " + " limit 0,10";
        return query(context, Shuoshuo.class,null, sql);
    }

    public static List getByOrgId(Context context,Integer orgId,Integer com){
        // Reads the rows delByOrgId removes, without the loginOccupierId filter, again with the
        // limit inside the where text.
        return query(context, Shuoshuo.class,null, " orgId="+orgId+" and communityId="+com+" and type=1 and parentId=0  limit 0,10");
    }

    public static List getByParentShuoshuoId(Context context,Integer shuoshuoId){

        // Returns every row whose parentId equals the given post id, with no occupier, community
        // or count restriction.
        return query(context, Shuoshuo.class,null, "parentId="+shuoshuoId);
    }

    public static Shuoshuo getBySId(Context context, Integer shuoshuoId) {
        // Matches only rows with parentId 0, while getByShuoId below matches the id at any level.
        return (Shuoshuo) querySingle(context, Shuoshuo.class, null, "shuoshuoId=" + shuoshuoId + " and parentId=0");
    }

    public static Shuoshuo getByShuoId(Context context, Integer shuoshuoId) {
        return (Shuoshuo) querySingle(context, Shuoshuo.class, null, " shuoshuoId=" + shuoshuoId);
    }

    public static List getByCommunityId(Context context,Integer loginOccupierId,Integer communityId){
        return query(context,Shuoshuo.class,null, "loginOccupierId="+loginOccupierId+" and communityId="+communityId);
    }


    public static List getByShuoshuoIdLimit(Context context,Integer parentId,String createTime,String limit){
        // createTime and limit fill the two trailing slots, where queryLimit passes null and its
        // limit string.
        return query(context, Shuoshuo.class,null,"parentId="+parentId,createTime,limit);
    }

    public static List queryAskLimit(Context context,Integer loginOccupierId, Integer communityId, Integer reportTemperatureNoticeContent, Integer type,Integer parentId, String limit) {
        // The value of reportTemperatureNoticeContent is what gets compared with the shuoshuoType
        // column.
        return query(context, Shuoshuo.class, null,"loginOccupierId="+loginOccupierId+" and communityId=" + communityId + " and shuoshuoType=" + reportTemperatureNoticeContent + " and type=" + type +" and parentId="+parentId, null, limit);
    }

    public static List getByLetterOccupierId(Context context,Integer occupierId,Integer communityId){
        // Uses the fixed limit "0,10", which as SQLite's offset,count form means the first ten
        // rows, and passes no ordering argument.
        return query(context, Shuoshuo.class,null,"letterOccupierId="+occupierId+" and communityId="+communityId, null, "0,10");
    }

    public static List queryLimit(Context context,Integer loginOccupierId,Integer com,Integer type,Integer parentId,String limit){
        return query(context, Shuoshuo.class,null,"loginOccupierId="+loginOccupierId+" and communityId="+com+" and type="+type+" and shuoshuoType=0"+" and parentId="+parentId,null,limit);
    }

}
