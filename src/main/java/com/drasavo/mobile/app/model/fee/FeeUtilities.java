/*
 * Persists fee records through the Model base class, one row per record, keyed by occupier, fee
 * type and community. Both constructors take communityId from the current occupier held by App.
 * The static helpers delete, list, or list with a limit the rows matching all three keys. They
 * build the same where clause by string concatenation, so one key triple selects the same rows for
 * deletion as for lookup.
 */
package com.drasavo.mobile.app.model.fee;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.app.App;

import java.util.List;

public class FeeUtilities extends Model {
    /**
     * type, status and readFlag start at 0 rather than null, so a new record has numeric values
     * before they are set.
     */
    @Column(columnName = "type")
    public Integer type = 0;
    @Column(columnName = "occupierId")
    public Integer occupierId;
    @Column(columnName = "price")
    public Double price;
    @Column(columnName = "dateBegin")
    public String dateBegin;
    @Column(columnName = "dateEnd")
    public String dateEnd;
    @Column(columnName = "deadline")
    public String deadline;
    @Column(columnName = "totalPrice")
    public Double totalPrice;
    @Column(columnName = "status")
    public Integer status = 0;
    @Column(columnName = "readFlag")
    public Integer readFlag = 0;

    @Column(columnName = "communityId")
    public Integer communityId;
    @Column(columnName = "feeId")
    public Integer feeId;

    public FeeUtilities(Context context) {
        // App.getInstance().occupier must already be set; if it is null, reading its communityId
        // throws NullPointerException.
        super(context);
        communityId = App.getInstance().occupier.communityId;
    }

    public FeeUtilities(Context context, Integer occupierId) {
        super(context);
        this.occupierId = occupierId;
        communityId = App.getInstance().occupier.communityId;
    }

    public static void delByType(Context context, Integer occupierId, Integer type, Integer communityId){
        // With occupierId 5, type 2 and communityId 7, the clause is occupierId = 5 and type = 2
        // and communityId = 7. A null argument is concatenated as the text null, and = null
        // matches no row.
        delete(context,FeeUtilities.class,"occupierId = " + occupierId + " and type = " + type + " and communityId = " + communityId);
    }

    public static List getByType(Context context, Integer occupierId, Integer type, Integer communityId) {
        return Model.query(context, FeeUtilities.class,
                null, "occupierId = " + occupierId + " and " +
                        "type=" + type + " and communityId = " + communityId);
    }

    /**
     * The limit string is passed to Model.query unchanged, as its last argument.
     */
    public static List getByTypeLimit(Context context, Integer occupierId, Integer type, Integer communityId, String limit) {
        return Model.query(context, FeeUtilities.class,
                null, "occupierId = " + occupierId + " and " +
                        "type=" + type + " and communityId = " + communityId, null, null, null, limit);
    }

}
