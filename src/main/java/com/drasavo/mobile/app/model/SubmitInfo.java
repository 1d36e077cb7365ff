/*
 * Logs submissions in t_sumbit_info by business type and status text, scoped by occupier and
 * community. The finders join their arguments into where clauses: integers go in as they are and
 * the type string goes in quoted. The community defaults at construction to the current
 * occupier's, or null when there is none.
 */
package com.drasavo.mobile.app.model;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(name = "t_sumbit_info")
public class SubmitInfo extends Model {

    public static final String TAG = "SubmitInfo";

    /**
     * Three status texts, compared and stored as exact text in sumbitStatus.
     */
    public static final String SUBMIT_STATUS_NO = "没提交";

    public static final String SUBMIT_STATUS_FAIL = "提交失败";

    public static final String SUBMIT_STATUS_SUCCESS = "提交成功";

    // 业务类型
    @Column(name = "businessType")
    public String businessType;

    @Column(name = "createTime")
    public String createTime;

    // 提交状态
    @Column(name = "sumbitStatus")
    public String sumbitStatus;

    @Column(name = "occupier_id")
    public Integer occupierId;

    @Column(name = "communityId")
    public Integer communityId = App.getInstance().occupier == null ? null : App.getInstance().occupier.communityId;

    @Column(name = "tableName")
    public String tableName;

    public SubmitInfo(Context context) {
        super(context);
    }

    public static int delByType(Context context, Integer occupierId, String type, Integer communityId) {
        // Null ids become the word null in the clause and match no row; type is put in single
        // quotes unchanged.
        String w = "occupier_id = " + occupierId + " and "
                + "communityId = " + communityId + " and "
                + "businessType = '" + type + "'";
        return delete(context, SubmitInfo.class, w);
    }

    /**
     * The businessType value used for contact-card submissions.
     */
    public static final String BUSINESS_BIZCARD = "来电名片";

    public static List getByOccupierId(Context context, Integer occupierId, Integer communityId) {
        String w = "occupier_id = " + occupierId +
                " and "
                + "communityId = " + communityId;
        return query(context, SubmitInfo.class, null, w);
    }

    public static List query(Context context) {
        // Has the same name as the base query but takes only a context, and passes just the class,
        // with no where clause.
        return query(context, SubmitInfo.class);
    }

}
