/*
 * Makes the search box text the new keyword and reloads the list from page 1.
 */
package com.drasavo.mobile.shuoshuo.search.activity;

import android.view.View;

import com.drasavo.mobile.common.ClickListener;

/**
 * @about 搜索按钮监听器。
 */
final class SearchClickListener extends ClickListener {
    private ListActivity activity;

    SearchClickListener(ListActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    protected void handleClick(View v) {
        // Trimming turns input of only spaces into an empty keyword; storing it on the activity
        // lets later refreshes and pages reuse it.
        activity.keyWord = activity.keyWordEdit.getText().toString().trim();
        activity.loadPage(1);
    }

}
