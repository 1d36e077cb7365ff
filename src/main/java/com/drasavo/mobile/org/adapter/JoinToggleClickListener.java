/*
 * On touch release, reads the ActionRowHolder from the touched view's tag, sends a
 * FavoriteListener request for that org with the manager flag inverted, and shows the loading
 * dialog; other touch actions are left unhandled.
 */
package com.drasavo.mobile.org.adapter;

import android.view.MotionEvent;
import android.view.View;

import com.drasavo.mobile.common.BaseTouchListener;
import com.drasavo.mobile.org.listeners.FavoriteListener;

final class JoinToggleClickListener extends BaseTouchListener {

    private OrgListAdapter owner;

    JoinToggleClickListener(OrgListAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final boolean handleTouch(View v, MotionEvent motionEvent) {
        boolean handled = true;
        int action = motionEvent.getAction();
        if (action == MotionEvent.ACTION_UP) {
            try {
                ActionRowHolder holder = (ActionRowHolder) v.getTag();
                // Any failure here, such as a tag of another type, goes to reportError, and the
                // release still counts as handled.
                new FavoriteListener(owner, holder.orgId, holder.isManager == false, holder.position).checkNetwork();
                owner.app.showLoadingDialog();
            } catch (Exception ex) {
                owner.app.reportError(ex);
            }
        } else {
            handled = false;
        }
        return handled;
    }

}
