/*
 * Inflates a bottom bar layout into itself and keeps one child marked selected by its view id. The
 * starting selection comes from a styled attribute, and select moves the selected state from the
 * current child to another.
 */
package com.drasavo.mobile.shuoshuo.chatroom.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.drasavo.mobile.AttrIds;
import com.drasavo.mobile.R;
import com.drasavo.mobile.app.App;

/**
 * 底部窗口
 */
public class BottomView extends LinearLayout {

    private int selectedId = -1;
    private App app = App.getInstance();

    public BottomView(Context context, AttributeSet attrs) {
        // The view is built on the application instance rather than the passed context, so its
        // context and the attribute lookup both use the app.
        super(App.getInstance(), attrs);
        TypedArray a = app.obtainStyledAttributes(attrs, AttrIds.paddingIds);
        // Index 0 of AttrIds.paddingIds holds the starting child id; -1 means none.
        selectedId = a.getResourceId(0, -1);
        LayoutInflater inflater = (LayoutInflater) app.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.shuoshuo_chatroom_bottom, this);

        if (selectedId != -1) {
            View paddingView = findViewById(selectedId);
            paddingView.setSelected(true);
        }
    }

    public final void select(int viewId) {
        // Without a starting id, select does nothing, so no child ever becomes selected.
        if (selectedId != -1) {
            View selView = findViewById(selectedId);
            selView.setSelected(false);
            selectedId = viewId;
            selView = findViewById(selectedId);
            selView.setSelected(true);
        }
    }
}
