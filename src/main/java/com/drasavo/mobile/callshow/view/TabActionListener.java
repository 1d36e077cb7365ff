/*
 * Callback told which SlidingTab handle fired: 1 for answer, 2 for decline.
 */
package com.drasavo.mobile.callshow.view;

public interface TabActionListener {
    public void onTabAction(int whichAction);
}
