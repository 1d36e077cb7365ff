/*
 * Holds fixed arrays of integer identifiers grouped by name. Each public array is static and
 * final, so its reference cannot be reassigned, but callers can still change the elements of any
 * array they read.
 */
package com.drasavo.mobile;

public final class AttrIds {
    private static int[] extraIds = new int[] { 2130771987, 2130771988, 2130771989, 2130771990, 2130771991, 2130771992, 2130771993, 2130771994, 2130771995, 2130771996, 2130771997, 2130771998 };
    public static final int[] focusIds = new int[] { 2130771968 };
    public static final int[] tabIds = new int[] { 2130771983, 2130771984, 2130771985 };
    public static final int[] iconIds = new int[] { 2130771970, 2130771971, 2130771972, 2130771973, 2130771974, 2130771975, 2130771976, 2130771977 };
    public static final int[] borderIds = new int[] { 2130771999 };
    public static final int[] shadowIds = new int[] { 2130771969 };
    public static final int[] paddingIds = new int[] { 2130771986 };
    public static final int[] textIds = new int[] { 2130771978, 2130771979, 2130771980, 2130771981, 2130771982 };
}
