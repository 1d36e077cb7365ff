/*
 * Stores vote topics in a table whose column names differ from the field names: topicId is stored
 * as vid, topicName as title, status as detail, votePersons as persons and begin_date as
 * beginTime. Where text has to use the column names, as querySingleData does with vid.
 */
package com.drasavo.mobile.app.model.vote;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(tableName = "t_voteListData")
public class VoteListData extends Model {

    /**
     * Sets communityId, the column that queryOrderDescLimit filters on.
     */
    public VoteListData(Context context,Integer community) {
        super(context);
        communityId = community;
    }

    public VoteListData(Context context) {
        super(context);
    }

    /**详情*/
    @Column(columnName = "detail")
    public String status;

    /**标题*/
    @Column(columnName = "title")
    public String topicName;

    /**备注*/
    @Column(columnName = "remark")
    public String remark;

    /**id*/
    @Column(columnName = "vid")
    public Integer topicId;

    @Column(columnName = "persons")
    /** 投票人数*/
    public Integer votePersons;

    /**开始时间*/
    @Column(columnName = "beginTime")
    public String begin_date;

    @Column(columnName = "communityId")
    public Integer communityId;

    /**所有*/
    public static List query(Context context){
        return query(context,VoteListData.class);
    }

    /**分页*/
    public static List queryLimit(Context context,String createTimeDesc){
        return query(context,VoteListData.class,null,null,null,null,null,createTimeDesc);
    }

    /**　分页*/
    public static List queryOrderDescLimit(Context context,String vid,String createTimeDesc,Integer communityId){
        // vid and createTimeDesc fill the same two trailing slots that
        // Shuoshuo.getByShuoshuoIdLimit fills with createTime and limit.
        return query(context,VoteListData.class,null, "communityId="+communityId,vid,createTimeDesc);
    }

    /**　单行*/
    public static VoteListData querySingleData(Context context,Integer topicId){
        // The id is put in quotes, e.g. topicId 12 gives "vid = '12' ", and a null id gives "vid =
        // 'null' ".
        return (VoteListData)querySingle(context,VoteListData.class,null, "vid = '"+topicId+"' ");
    }

}
