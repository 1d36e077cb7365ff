/*
 * Slides up a grid of MenuItem2 entries and launches the chosen entry's activity, copying its
 * extras into the intent. The constructor only stores the context and the list; onCreate builds
 * the adapter, wires the close button and item clicks, and fetches App, so launchMenuItem and
 * onClick rely on the dialog having been shown first. Item clicks go through
 * GridMenuItemClickListener, which launches and then dismisses. The close button also clears
 * App.subMenuOpen.
 */
package com.drasavo.mobile.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.GridView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.adapter.GridAdapter;
import com.drasavo.mobile.app.App;
import com.drasavo.mobile.app.MenuItem2;

import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class GridMenuDialog extends Dialog implements View.OnClickListener {

    private String tag = "GridMenuDialog";

    /**
     * Used to build and start launch intents, separately from the current activity the dialog
     * window is attached to.
     */
    private Context context;
    private GridView gridView;
    private Button closeButton;
    private GridAdapter adapter;
    /**
     * Untyped list handed unchanged to GridAdapter; each element is cast to MenuItem2 when
     * launched.
     */
    private List items;

    /**
     * Assigned only in onCreate, so onClick and the error path in launchMenuItem need the dialog
     * to have been created.
     */
    private App app;

    private Window window;

    public GridMenuDialog(Context context, List items) {
        // The window attaches to App's current activity, while launches use the passed context.
        super(App.getInstance().getCurrentActivity(), R.style.menuDialog); //样式
        this.context = context;
        this.items = items;

    }

    /**
     * 根据选择的index启动相应的item
     *
     * @param index
     */
    protected final void launchMenuItem(int index) {
        // The grid position maps directly to the adapter item.
        MenuItem2 mi = (MenuItem2) adapter.getItem(index);
        Intent intent = new Intent(context, mi.getActivityClass());
        Map m = mi.getExtras();
        // A null or empty extras map skips the copy step, and the activity starts with no extras.
        if (m != null && m.size() != 0) {
            Iterator it = m.entrySet().iterator();
            while (it.hasNext()) {
                Map.Entry e = (Map.Entry) it.next();
                String k = (String) e.getKey();
                Object v = e.getValue();
                // Values are dispatched by type: String and Integer directly, anything else is
                // cast to Boolean. For extras {"name":"a", "on":true}, both are copied. A value of
                // another type fails the cast, is reported to App, and only that key is skipped.
                if (v instanceof String) {
                    intent.putExtra(k, (String) v);
                } else if (v instanceof Integer) {
                    intent.putExtra(k, (Integer) v);
                } else {
                    try {
                        intent.putExtra(k, (Boolean) v);
                    } catch (Exception e2) {
                        app.reportError(e2);
                    }
                }
            }
        }
        // Runs even when some extras failed, so the activity opens with whatever was copied.
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        // Only the close button registers this listener, so other ids are ignored.
        switch (v.getId()) {
            case R.id.btnCloseSubMenu:
                this.dismiss();
                // Clears the flag ShowClickListener sets when it opens this menu.
                app.subMenuOpen = false; //二级菜单已关闭
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.d(tag, "onCreate");

        app = App.getInstance();

        setContentView(R.layout.grid_menu_layout);

        // Lets a tap outside the grid cancel the dialog.
        setCanceledOnTouchOutside(true);

        closeButton = (Button) findViewById(R.id.btnCloseSubMenu);
        gridView = (GridView) findViewById(R.id.gridview);

        // Built here rather than in the constructor because it needs the inflated layout.
        adapter = new GridAdapter(context, items);

        gridView.setAdapter(adapter);

        closeButton.setOnClickListener(this);

        // The item listener calls launchMenuItem and then dismisses this dialog.
        gridView.setOnItemClickListener(new GridMenuItemClickListener(this));

        window = this.getWindow();
        // 设置显示动画
        window.setWindowAnimations(R.style.dialogWindowAnim);
        // The attributes are read and written back unmodified, so placement comes from the dialog
        // style.
        WindowManager.LayoutParams wl = window.getAttributes();
        // 设置显示位置
        window.setAttributes(wl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the sync dialogs, Back is not blocked here.
        return super.onKeyDown(keyCode, event);
    }

}
