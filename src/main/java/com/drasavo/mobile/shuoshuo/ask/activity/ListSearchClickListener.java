package com.drasavo.mobile.shuoshuo.ask.activity;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.common.ClickListener;

@SuppressWarnings("unused")
final class ListSearchClickListener extends ClickListener {
	private ListActivity o;
	
	ListSearchClickListener(ListActivity activity) {
		super();
		this.o = activity;
	}
	
	@Override
	protected void handleClick(View v) {
		// Trimmed, so input of only spaces counts as empty and shows a prompt instead.
		o.keyword = o.keywordInput.getText().toString().trim();
        if (TextUtils.isEmpty(o.keyword)) {
            Toast.makeText(o, "请输入要搜索的问题的关键字", 300).show();
        } else {
            o.loadPage(1);
        }
	}
}
