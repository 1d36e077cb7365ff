/*
 * Runs a keyword search from the list screen's input box.
 */
package com.drasavo.mobile.shuoshuo.ask.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListSearchClickListener extends ClickListener {
	private ListActivity activity;
	
	ListSearchClickListener(ListActivity activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		// The trimmed text is stored in activity.keyword before the check. An all-space entry
		// therefore leaves an empty keyword and shows a prompt toast instead of loading.
		activity.keyword = activity.keywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(activity.keyword)) {
            Toast.makeText(activity, "请输入要搜索的问题的关键字", 300).show();
        } else {
            activity.loadPage(1);
        }
	}
}
