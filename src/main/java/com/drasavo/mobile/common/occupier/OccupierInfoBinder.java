/*
 * Fills the occupier name, phone and address labels of the given activity from the app's shared
 * occupier record. Each value gets a fixed text prefix.
 */
package com.drasavo.mobile.common.occupier;

import android.app.Activity;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

public final class OccupierInfoBinder {
    /**
     * Each label is optional: an id missing from the layout is skipped, so layouts that hold only
     * some of the three labels still work.
     */
    public static void bindOccupier(Activity activity) {
        App app = App.getInstance();
        TextView lblOccupierName = (TextView)activity.findViewById(R.id.lblOccupierName);
        if (lblOccupierName != null)
            lblOccupierName.setText("姓名：" + app.occupier.occupierName);
        TextView lblOccupierTel = (TextView)activity.findViewById(R.id.lblOccupierTel);
        if (lblOccupierTel != null)
            lblOccupierTel.setText("电话：" + app.occupier.loginTel);
        TextView lblOccupierAddr = (TextView)activity.findViewById(R.id.lblOccupierAddr);
        if (lblOccupierAddr != null)
            lblOccupierAddr.setText("地址：" + app.occupier.occupierAddr);
    }
}
