/*
 * Reacts to the end of a first tab animation by starting a follow-up animation on both tabs,
 * chosen by whether the tabs slid away. The follow-up is given the tab's animationListener, so its
 * end is reported back to the tab in turn.
 */
package com.drasavo.mobile.callshow.view;

import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

final class TabAnimationListener implements Animation.AnimationListener {

    /** 这个监听器所注册的tab */
    private SlidingTab tab;

    /**
     * True selects the slide-away branch in onAnimationEnd, and false selects the fade-back
     * branch.
     */
    private boolean slide;

    /** 根目标的创建的滑动动画在x轴上的起始位置 */
    private int startX;
    /** 根目标的创建的滑动动画在y轴上的起始位置 */
    private int startY;

    /**
     * 创建一个为了摆脱tab动画的动画的监听器
     * 
     * @param tab
     *            tab控件，方法被作为动画的结果注册其上
     * @param slideAway
     *            如果调用动画的这个方法是sliding away那么值为真，否则为假
     * @param offsetX
     *            目标滑动的横坐标的修正
     * @param offsetY
     *            目标滑动的纵坐标的修正
     */
    TabAnimationListener(SlidingTab tab, boolean slideAway, int offsetX,
            int offsetY) {
        this.tab = tab;
        this.slide = slideAway;
        this.startX = offsetX;
        this.startY = offsetY;
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        Animation trans;
        // Slide away: a 1000 ms translation that starts and ends at the same point holds the tabs
        // still while the answer hint is shown. Otherwise the tabs are reset and then fade from
        // half to full opacity over 250 ms.
        if (slide) {
            trans = new TranslateAnimation(startX, startX, startY,
                    startY);
            trans.setDuration(1000);
            tab.showAnswerHint();
        } else {
            trans = new AlphaAnimation(0.5f, 1.0f);
            trans.setDuration(250);
            tab.resetTabs();
        }
        trans.setAnimationListener(tab.animationListener);

        // One animation object drives the icon and the label of both tabs, so all four views run
        // in step and share one end event.
        tab.leftTab.startAnimations(trans, trans);
        tab.rightTab.startAnimations(trans, trans);
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
