/*
 * TabHost that flips between tabs. The outgoing view turns from 0 to ±90 degrees and the incoming
 * view turns from ∓90 back to 0, with each animation lasting 800 ms. The turn is about a vertical
 * axis at half the display width. It also counts the tabs added through addTab.
 */
package com.drasavo.mobile.activity.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.widget.TabHost;

import com.drasavo.mobile.activity.flip.FlipAnimation;
import com.drasavo.mobile.app.App;

/**
 * 自定义TabHost
 */
public class CustomTabHost extends TabHost {

	// 进入、退出屏幕过程动画效果
	private FlipAnimation forwardOutAnim, forwardInAnim;
	private FlipAnimation backOutAnim, backInAnim;

	// 中心点，翻转轴
	private int centerX = 240, centerY = 0;

	// 标签个数
	private int tabCount;

	private App app = App.getInstance();

	// 构造函数
	// 初始化TabHost
	public CustomTabHost(Context context, AttributeSet attrs) {
		super(context, attrs);

		// The Activity cast below throws ClassCastException if the view is built with any other
		// kind of Context.
		DisplayMetrics dm = new DisplayMetrics();
		// The view is inflated by FrameActivity, so its context is that activity.
		((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Example: a 1080-pixel-wide display gives centerX 540, replacing the default 240 before
		// any animation is built.
		centerX = (int) (double) dm.widthPixels / 2;

		// 用于向前翻转屏幕
		forwardOutAnim = new FlipAnimation(0, 90, centerX, centerY);
		// The in-animation starts at the opposite angle to where the out-animation ends, so the
		// new view turns in from the other side.
		forwardInAnim = new FlipAnimation(-90, 0, centerX, centerY);
		forwardOutAnim.setDuration(800);
		forwardInAnim.setDuration(800);

		// 用于逆向翻转屏幕
		backOutAnim = new FlipAnimation(0, -90, centerX, centerY);
		backInAnim = new FlipAnimation(90, 0, centerX, centerY);
		backOutAnim.setDuration(800);
		backInAnim.setDuration(800);
	}

	public final int getTabCount() {
		return tabCount;
	}

	/**
	 * 翻转屏幕,实现切换效果
	 * 
	 * @param tabIndex
	 *            要切换的Tab
	 * @param direction
	 *            1表示向前，其他值表示向后
	 */
	public final void switchTab(int tabIndex, int direction) {
		// 退出屏幕过程动画
		if (getCurrentView() != null) {
			// Any direction other than 1, such as 0 or -1, plays the backward pair.
			if (direction == 1) // 向前翻转
				getCurrentView().startAnimation(forwardOutAnim);
			else
				// 向后翻转
				getCurrentView().startAnimation(backOutAnim);
		}
		// 切换当前的Tab
		super.setCurrentTab(tabIndex);
		// 进入屏幕过程动画
		if (direction == 1) {
			// After setCurrentTab, getCurrentView refers to the content of tabIndex, so the
			// in-animation goes to the newly shown view.
			getCurrentView().startAnimation(forwardInAnim);
		} else {
			getCurrentView().startAnimation(backInAnim);
		}
	}

	/**
	 * 重写该方法,追踪标签个数
	 */
	@Override
	public void addTab(TabSpec tabSpec) {
		// tabCount only rises here, so getTabCount reports how many times addTab was called on
		// this host.
		tabCount++;
		super.addTab(tabSpec);
	}
}
