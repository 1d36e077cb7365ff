/*
 * Row state that JoinToggleClickListener reads from a view tag: the org id, the manager flag and
 * the row position.
 */
package com.drasavo.mobile.org.adapter;

public final class ActionRowHolder {

    public boolean isManager;
    public int position;
    public Integer orgId;

    private OrgListAdapter owner;

    public ActionRowHolder(OrgListAdapter adapter) {
        this.owner = adapter;
    }

}
