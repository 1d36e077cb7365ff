/*
 * Asks for confirmation before a parking record is deleted. The Confirm button hands control to
 * DeleteConfirmListener, and Cancel only closes the dialog.
 */
package com.drasavo.mobile.activity;

import android.app.AlertDialog;
import android.view.View;

import com.drasavo.mobile.common.ClickListener;

final class DeleteParkingInfoClickListener extends ClickListener {

    final MainActivity mainActivity;

    DeleteParkingInfoClickListener(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    protected final void handleClick(View v) {
        // A null negative listener means Cancel just dismisses the dialog; the delete runs only
        // through DeleteConfirmListener, which receives this listener.
        AlertDialog dialog = new AlertDialog.Builder(mainActivity)
                .setTitle("注意")
                .setMessage("确定删除此停车信息吗？")
                .setPositiveButton("确定", new DeleteConfirmListener(this))
                .setNegativeButton("取消", null)
                .show();
    }

}
