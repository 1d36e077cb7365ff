/*
 * Stores entries in t_factoryInfo, each tagged with a community. They can be read back three ways:
 * every row for one community, a limited number of rows for one community, or a single row by fid.
 */
package com.drasavo.mobile.app.model.food;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(tableName = "t_factoryInfo")
public class FactoryInfo extends Model {

    @Column(columnName = "fid")
    public Integer fid;
    @Column(columnName = "name")
    public String name;
    @Column(columnName = "foodType")
    public String foodType;
    @Column(columnName = "consume")
    public String consume;
    @Column(columnName = "review")
    public String review;
    @Column(columnName = "imageFileId")
    public Integer imageFileId;
    @Column(columnName = "vouchIndex")
    public Integer vouchIndex;
    @Column(columnName = "isBookable")
    public Integer isBookable;
    /**
     * Filled from the current occupier held by App when the object is created, so that occupier
     * must already be set. Overwrite this field before saving to store the row under another
     * community.
     */
    @Column(columnName = "communityId")
    public Integer communityId = App.getInstance().occupier.communityId;

    public FactoryInfo(Context context) {
        super(context);
    }

    public static List query(Context context, Integer communityId) {
        // With communityId 7 the clause is " communityId = 7". A null argument becomes communityId
        // = null and returns no rows.
        return Model.query(context, FactoryInfo.class, null, " communityId = " + communityId);
    }

    public static FactoryInfo queryByFid(Context context, Integer fid) {
        return (FactoryInfo) Model.querySingle(context, FactoryInfo.class, null, "fid=" + fid);
    }

    public static List queryLimit(Context context, Integer communityId, String limit) {
        // The limit string goes unchanged into Model.query's last argument.
        return Model.query(context, FactoryInfo.class, null, " communityId = " + communityId, null, null, null, limit);
    }
}
