/*
 * Mutable paging state; page starts at 1 and page size at 10.
 */
package com.drasavo.mobile.app.badge.paging;

import java.util.List;

public final class PagingParams {
    public List items;
    public int total = 0, page = 1, offset = 0, pageSize = 10;
}
