package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class SelectUnitsFinishClickListener extends ClickListener {

    private SelectUnitsListActivity selectUnitsListActivity;

    SelectUnitsFinishClickListener(SelectUnitsListActivity activity) {
        this.selectUnitsListActivity = activity;
    }

    @Override
    protected final void onClicked(View v) {
        //确保Application中关于小区和楼栋单元的ID为合法值
        if (selectUnitsListActivity.app.userInfo.communityId == null || -1 == selectUnitsListActivity.app.userInfo.communityId) {
            selectUnitsListActivity.returnSelected();
        }
        selectUnitsListActivity.finish();
    }

}
