/*
 * On touch release, reads the OrgViewHolder from the row's tag and opens a screen from the app's
 * current activity. An orgId of 0 opens KfListActivity; any other id opens DetailActivity with the
 * org id and the admin flag as extras.
 */
package com.drasavo.mobile.org.adapter;

import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.org.activity.DetailActivity;
import com.drasavo.mobile.org.activity.KfListActivity;

final class OrgRowClickListener extends BaseTouchListener {

    private OrgListAdapter owner;

    OrgRowClickListener(OrgListAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final boolean handleTouch(View v, MotionEvent motionEvent) {
        boolean handled = true;
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_UP) {
          try {
            OrgViewHolder holder = (OrgViewHolder) v.getTag();
            // An orgId of 0 never reaches DetailActivity, which also falls back to 0 when "orgid"
            // is missing.
            if (holder.orgId == 0) {
                // 机构编号为0时打开客服列表
                Intent intent = new Intent(owner.app.getCurrentActivity(), KfListActivity.class);
                owner.app.getCurrentActivity().startActivity(intent);
            }
            else {
                Intent intent = new Intent(owner.app.getCurrentActivity(), DetailActivity.class);
                // This key must match the "orgid" extra that DetailActivity reads in onCreate.
                intent.putExtra("orgid", holder.orgId);
                intent.putExtra("ismanager", holder.admin);
                owner.app.getCurrentActivity().startActivity(intent);
            }
          }
          catch (Exception ex) {
              // Failures go to reportError, and the release still counts as handled.
              owner.app.reportError(ex);
          }
        } else {
            handled = false;
        }
        return handled;
    }

}
