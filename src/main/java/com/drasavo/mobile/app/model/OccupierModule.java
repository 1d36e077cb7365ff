/*
 * Stores menu modules per community in t_occupier_module. deleteAll and list both work on the
 * community of App's current occupier: with no occupier, deleteAll does nothing and list returns
 * an empty list.
 */
package com.drasavo.mobile.app.model;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.ArrayList;

@Table(name = "t_occupier_module")
public class OccupierModule extends Model {

    @Column(name = "communityId")
    public Integer communityId;

    // 模块id
    @Column(name = "moduleId")
    public Integer moduleId;

    @Column(name = "moduleName")
    public String moduleName;

    @Column(name = "code")
    public String code;

    @Column(name = "parentId")
    public Integer parentId;

    public OccupierModule(Context context) {
        super(context);
    }

    public static void deleteAll(Context context) {
        // Without a current occupier there is no community to match, so no rows are removed.
        if (App.getInstance().occupier != null) {
            delete(context, OccupierModule.class,
                    "communityId=" + App.getInstance().occupier.communityId);
        }
    }

    public static ArrayList list(Context context) {
        ArrayList r = new ArrayList();
        if (App.getInstance().occupier == null) {
            // A fresh empty list lets callers loop without a null check.
            return r;
        }
        // A null communityId on the occupier gives communityId=null, which matches no row.
        return query(context, OccupierModule.class, null,
                "communityId=" + App.getInstance().occupier.communityId);
    }
}
