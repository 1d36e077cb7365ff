/*
 * Runs an accordion of collapsible panels on MainActivity, where each panel has its own instance
 * holding a container id and an arrow id. The currently open panel and its arrow are tracked in
 * MainActivity's shared fields openedLayoutId and openedArrowId, where 0 means none. A click
 * closes any other open panel, resets the previous arrow and then toggles its own panel. Opening
 * the car panel also refreshes parking data.
 */
package com.drasavo.mobile.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.drasavo.mobile.R;
import com.drasavo.mobile.activity.login.ParkingUpdateRequest;
import com.drasavo.mobile.common.ClickListener;

final class MenuToggleClickListener extends ClickListener {

    private MainActivity mainActivity;

    /**
     * Ids of the panel this instance toggles and of its arrow icon.
     */
    private int containerId;
    private int arrowId;

    MenuToggleClickListener(MainActivity mainActivity, int containerId, int arrowId) {
        this.mainActivity = mainActivity;
        this.containerId = containerId;
        this.arrowId = arrowId;
    }

    @Override
    protected final void handleClick(View v) {
        //先判断其他的容器是否打开,是,则关闭 ，初次进入不关闭
        if (mainActivity.openedLayoutId != 0 && mainActivity.openedLayoutId != containerId) {
            mainActivity.openedLayout = (LinearLayout) mainActivity.findViewById(mainActivity.openedLayoutId);
            mainActivity.openedLayout.setVisibility(View.GONE);
            mainActivity.openedLayoutId = 0;
        }
        //先判断其他的按钮是否变为向下，是，则变成向下 ，初次进入不关闭
        if (mainActivity.openedArrowId != 0) {
            mainActivity.openedArrow = (ImageView) mainActivity.findViewById(mainActivity.openedArrowId);
            mainActivity.openedArrow.setBackgroundResource(R.drawable.notice_board_arrow_down);
            mainActivity.openedArrowId = 0;
        }
        mainActivity.openedLayout = (LinearLayout) mainActivity.findViewById(containerId); //接收传递过来的参数
        mainActivity.openedArrow = (ImageView) mainActivity.findViewById(arrowId);
        // Closing on a second click leaves openedLayoutId set to this panel, but the check above
        // skips closing it again, and the third click reopens it.
        if (mainActivity.openedLayout.getVisibility() == View.VISIBLE) {
            mainActivity.openedLayout.setVisibility(View.GONE); //如果是隐藏状态，则完全不占用屏幕
        } else {
            mainActivity.openedLayout.setVisibility(View.VISIBLE);
            mainActivity.openedLayoutId = containerId; //放置打开的容器id
            mainActivity.openedArrow.setBackgroundResource(R.drawable.notice_board_arrow_up);
            mainActivity.openedArrowId = arrowId; //放置打开的按钮id
            //展开车辆栏时刷新停车信息
            if (v.getId() == R.id.label_car && mainActivity.parkingMsg != null) {
                new ParkingUpdateRequest(mainActivity, mainActivity.parkingMsg.pid).checkNetwork();
            }
        }
    }
}
