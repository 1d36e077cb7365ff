/*
 * Routes a tap on a grid cell to GridMenuDialog, which launches that cell's activity, and then
 * closes the menu.
 */
package com.drasavo.mobile.activity;

import android.view.View;
import android.widget.AdapterView;

final class GridMenuItemClickListener implements AdapterView.OnItemClickListener {

    private GridMenuDialog dialog;

    GridMenuItemClickListener(GridMenuDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The launch runs first, so the adapter and context are still usable when the dialog is
        // dismissed.
        dialog.launchMenuItem(position);

        dialog.dismiss();
    }

}
