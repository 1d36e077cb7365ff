/*
 * Closes SelectTimeActivity when the bound view is clicked, discarding any date and time not yet
 * confirmed.
 */
package com.drasavo.mobile.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class FinishClickListener2 extends ClickListener {

    private SelectTimeActivity selectTimeActivity;

    FinishClickListener2(SelectTimeActivity activity) {
        this.selectTimeActivity = activity;
    }

    @Override
    protected final void handleClick(View v) {
        // The shared calendar is not saved here; only SelectTimeActivity.confirm does that.
        selectTimeActivity.finish();
    }
}
