/*
 * Serializable set of notice counts by category; only systemCount starts at 0, and the other
 * counts start null.
 */
package com.drasavo.mobile.app.badge;

import java.io.Serializable;

public final class NoticeCounts implements Serializable {
    public Integer systemCount = 0;
    public Integer noticeCount;
    public Integer orderCount;
    public Integer promoCount;
    public Integer messageCount;
}
