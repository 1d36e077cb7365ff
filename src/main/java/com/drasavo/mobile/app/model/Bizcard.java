/*
 * Stores contact cards in table t_bizcard through the Model base class. Its static finders build
 * SQL where clauses by joining strings: integer arguments go in as they are, so a null id gives a
 * clause such as occupierId=null, while mobile is quoted and escaped. save refuses a card without
 * occupierId and deletes any stored card with the same bizcardId before saving, so each bizcardId
 * keeps a single row. OccupierData uses getByBizcardId and getByOccpierId to fill its main card
 * and card list.
 */
package com.drasavo.mobile.app.model;

import android.app.Activity;
import android.content.Context;
import android.widget.Toast;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.List;

@Table(name = "t_bizcard")
public class Bizcard extends Model {

    @SuppressWarnings("unused")
    @Column(name = "onlineSetting")
    public Integer onlineSetting = 0;

    // chatMode
    @SuppressWarnings("unused")
    @Column(name = "chatModePhone")
    public Integer chatModePhone = 0;

    @SuppressWarnings("unused")
    @Column(name = "chatModeSms")
    public Integer chatModeSms = 0;

    @SuppressWarnings("unused")
    @Column(name = "chatModeOnline")
    public Integer chatModeOnline = 0;

    @Column(name = "nickname")
    public String nickname = "";

    @Column(name = "mobile")
    public String mobile = "";

    @Column(name = "signature")
    public String signature = "";

    @Column(name = "email")
    public String email = "";

    // 默认无
    @Column(name = "sex")
    public Integer sex;

    @Column(name = "birthday")
    public String birthday = "";

    // 关联名片编号
    @Column(name = "bizcardId")
    public Integer bizcardId;

    @Column(name = "imageFileId")
    public Integer imageFileId;

    // 关联业主信息编号
    @Column(name = "occupierId")
    public Integer occupierId;

    public Bizcard(Context context) {
        super(context);
    }

    public static int delByOccpierId(Context context, Integer occpierId) {
        // Returns the count that the base delete reports for rows of this occupier.
        return delete(context, Bizcard.class, "occupierId=" + occpierId);
    }

    public static Bizcard getByBizcardId(Context context, Integer bizcardId) {
        return (Bizcard) querySingle(context, Bizcard.class, null, "bizcardId=" + bizcardId);
    }

    public static List getByChatModePhone(Context context, Integer chatModePhone) {
        return query(context, Bizcard.class, null, "chatModePhone=" + chatModePhone);
    }

    public static List getByLimit(Context context, Integer chatModePhone, String limit) {
        // Uses only limit; chatModePhone is not part of the query.
        return query(context, Bizcard.class, null, null, null, null, null, limit);
    }

    public static Bizcard getByMobile(Context context, String mobile) {
        return (Bizcard) querySingle(context, Bizcard.class, null, "mobile=" + quote(mobile));
    }

    private static String quote(String value) {
        // Wraps the value in quotes and doubles inner quotes: O'Neil becomes 'O''Neil'. Null gives
        // the bare word NULL, and mobile=NULL matches no row in SQL.
        return value == null ? "NULL" : "'" + value.replace("'", "''") + "'";
    }

    public static List getByOccpierId(Context context, Integer occpierId) {
        return query(context, Bizcard.class, null, "occupierId=" + occpierId);
    }

    public static List search(Context context, String keyword) {
        // 转义单引号，避免拼接进 SQL 时被注入
        String escaped = keyword == null ? null : keyword.replace("'", "''");
        // The keyword ab'c gives '%ab''c%'. A null keyword becomes the text null and matches
        // "null" inside names or numbers. % and _ in the keyword still act as LIKE wildcards.
        return query(context, Bizcard.class, null, "nickname like '%" + escaped + "%' or mobile like '%" + escaped + "%'");
    }

    @Override
    public void save() {
        // Without an owner the card is never written: with no current activity this throws,
        // otherwise a toast is shown and save returns.
        if (occupierId == null) {
            Activity activity = App.getInstance().getCurrentActivity();
            if (activity == null) {
                throw new RuntimeException("该名片不存在联系人id");
            } else {
                Toast.makeText(activity, "该名片不存在联系人id", 300).show();
            }
            return;
        }
        // Deletes the stored card first so that saving this one leaves a single row for the
        // bizcardId.
        if (bizcardId != null) {
            Bizcard b = getByBizcardId(App.getInstance(), bizcardId);
            if (b != null) {
                b.delete();
            }
        }
        super.save();
    }

}
