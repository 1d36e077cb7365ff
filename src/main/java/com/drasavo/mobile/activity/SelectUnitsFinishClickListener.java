/*
 * Closes SelectUnitsListActivity, first sending the user back to login when App holds no valid
 * community id.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class SelectUnitsFinishClickListener extends ClickListener {

    private SelectUnitsListActivity selectUnitsListActivity;

    SelectUnitsFinishClickListener(SelectUnitsListActivity activity) {
        this.selectUnitsListActivity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        //确保Application中关于小区和楼栋单元的ID为合法值
        if (selectUnitsListActivity.app.occupier.communityId == null || -1 == selectUnitsListActivity.app.occupier.communityId) {
            selectUnitsListActivity.backToLogin();
        }
        // The activity finishes in both cases, after backToLogin when the id is missing.
        selectUnitsListActivity.finish();
    }

}
