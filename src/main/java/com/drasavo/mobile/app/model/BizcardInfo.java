/*
 * Stores phone numbers in t_BizcardInfo with a status text and a retry counter. Both finders
 * return only rows still in STATUS_NO_SUBMIT, and one of them also matches a phone number.
 */
package com.drasavo.mobile.app.model;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.util.List;

@Table(name = "t_BizcardInfo")
public class BizcardInfo extends Model {

    /**
     * Statuses are stored as these literal texts and compared in SQL by exact text.
     */
    public static final String STATUS_NO_SUBMIT = "没提交";
    public static final String STATUS_SUBMITED = "提交成功";

    @Column(name = "maxTry")
    public Integer maxTry = 0;

    @Column(name = "status")
    public String status;

    @Column(name = "phoneNumber")
    public String phoneNumber;

    public BizcardInfo(Context context) {
        super(context);
    }

    public static BizcardInfo queryBizcardInfo(Context context, String phone) {
        // The phone goes through quote, and the status is a constant literal, so only the phone
        // value needs escaping.
        return (BizcardInfo) querySingle(context, BizcardInfo.class, null, "phoneNumber =" + quote(phone) + " and status = '" + STATUS_NO_SUBMIT + "'");
    }

    private static String quote(String value) {
        // Same quoting rule as in Bizcard: inner quotes are doubled, and null becomes NULL, which
        // matches no row.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    public static List queryBizcards(Context context) {
        return query(context, BizcardInfo.class, null, " status = '" + STATUS_NO_SUBMIT + "'");
    }
}
