/*
 * Stores an occupier's units in t_occupier_unit, each with community and role. Both deleteAll and
 * list work on the occupierId of App's current occupier: with none, deleteAll does nothing and
 * list returns an empty list.
 */
package com.drasavo.mobile.app.model;

import android.content.Context;

import com.drasavo.mobile.activeandroid.Model;
import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;
import com.drasavo.mobile.app.App;

import java.util.ArrayList;

@Table(name = "t_occupier_unit")
public class OccupierUnit extends Model {

    @Column(name = "communityId")
    public Integer communityId;

    @Column(name = "occupierId")
    public Integer occupierId;

    @Column(name = "occupierUnitId")
    public Integer occupierUnitId;

    @Column(name = "communityName")
    public String communityName;

    @Column(name = "roleName")
    public String roleName;

    @Column(name = "role")
    public Integer role;

    public OccupierUnit(Context context) {
        super(context);
    }

    public static void deleteAll(Context context) {
        if (App.getInstance().occupier != null) {
            // Removes every unit of the current occupier across all its communities.
            delete(context, OccupierUnit.class,
                    "occupierId=" + App.getInstance().occupier.occupierId);
        }
    }

    public static ArrayList list(Context context) {
        ArrayList r = new ArrayList();
        if (App.getInstance().occupier == null) {
            // A fresh empty list lets callers loop without a null check.
            return r;
        }
        // A null occupierId on the occupier gives occupierId=null, which matches no row.
        return query(context, OccupierUnit.class, null,
                "occupierId=" + App.getInstance().occupier.occupierId);
    }
}
