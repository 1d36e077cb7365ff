/*
 * Passes only the end of an animation on to the owning SlidingTab by calling its onAnimationDone;
 * start and repeat events are ignored.
 */
package com.drasavo.mobile.callshow.view;

import android.view.animation.Animation;

final class TabAnimationEndListener implements Animation.AnimationListener {
    /**
     * Kept so the end event can reach the tab that registered this listener.
     */
    private SlidingTab tab;

    TabAnimationEndListener(SlidingTab tab) {
        this.tab = tab;
    }

    @Override
    public final void onAnimationStart(Animation animation) {
    }

    @Override
    public final void onAnimationEnd(Animation animation) {
        tab.onAnimationDone();
    }

    @Override
    public final void onAnimationRepeat(Animation animation) {
    }
}
