/*
 * Groups notices for four categories (system, order, promo and pending), each with its own list,
 * loaded flag and summary string. getTotalCount adds the sizes of all non-null lists to
 * extraCount. Each build*Summary method rebuilds that category's summary from its list and a total
 * passed in by the caller. The lists are raw, and the build methods read each list's first element
 * as a Notice.
 */
package com.drasavo.mobile.app.badge.notice;

import com.drasavo.mobile.app.model.notice.Notice;

import java.io.Serializable;
import java.util.List;

/**
 * 把不同页面的notices，及总数统一管理在这里
 */
public final class NoticeBundle implements Serializable {
    /**
     * Summaries start empty and keep their last value whenever the matching list is null or empty.
     */
    private String systemSummary = "";
    /**
     * Loaded flags are only stored and returned; nothing in this class sets them on its own.
     */
    private boolean systemLoaded = false;
    private String orderSummary = "";
    private boolean orderLoaded = false;
    private String promoSummary = "";
    private boolean promoLoaded = false;
    private String pendingSummary = "";
    private boolean pendingLoaded = false;

    private Integer unusedCount = 0;
    /**
     * Added to every total; it must not be set to null, or unboxing in getTotalCount throws
     * NullPointerException.
     */
    private Integer extraCount = 0;

    /**
     * Stored and returned as given; the array is not copied.
     */
    private String[] tags;
    private List systemNotices;
    private List orderNotices;
    private List promoNotices;
    private List pendingNotices;

    public final Integer getExtraCount() {
        return extraCount;
    }

    public final void setExtraCount(Integer extraCount) {
        this.extraCount = extraCount;
    }

    public final void setSystemSummary(String systemSummary) {
        this.systemSummary = systemSummary;
    }

    public final void setSystemNotices(List systemNotices) {
        this.systemNotices = systemNotices;
    }

    public final void setSystemLoaded(boolean systemLoaded) {
        this.systemLoaded = systemLoaded;
    }

    public final void setTags(String[] tags) {
        this.tags = tags;
    }

    /**
     * Null lists count as zero. Example: 3 system, null order, 2 promo, 0 pending and extraCount 1
     * give 6.
     */
    public final Integer getTotalCount() {
        int size = 0;
        if (systemNotices != null) {
            size += systemNotices.size();
        }
        if (orderNotices != null) {
            size += orderNotices.size();
        }
        if (promoNotices != null) {
            size += promoNotices.size();
        }
        if (pendingNotices != null) {
            size += pendingNotices.size();
        }
        return size + extraCount;
    }

    //传入系统总条数
    public final String buildSystemSummary(Integer totalCount) {
        // The format is "total,updatetime of first notice,list size": a total of 25 with 10 loaded
        // notices gives "25,<updatetime>,10". The first element must be a Notice with a non-null
        // updatetime.
        if (systemNotices != null && systemNotices.size() > 0) {
            systemSummary = totalCount + ","
                    + ((Notice) systemNotices.get(0)).updatetime.toString()
                    + "," + String.valueOf(systemNotices.size());
        }
        return systemSummary;
    }

    public final void setOrderSummary(String orderSummary) {
        this.orderSummary = orderSummary;
    }

    public final void setOrderNotices(List orderNotices) {
        this.orderNotices = orderNotices;
    }

    public final void setOrderLoaded(boolean orderLoaded) {
        this.orderLoaded = orderLoaded;
    }

    //传入订单总条数
    public final String buildOrderSummary(Integer totalCount) {
        // Same format as the system summary, built from the order list.
        if (orderNotices != null && orderNotices.size() > 0) {
            orderSummary = totalCount + ","
                    + ((Notice) orderNotices.get(0)).updatetime.toString()
                    + "," + String.valueOf(orderNotices.size());
        }
        return orderSummary;
    }

    public final void setPromoSummary(String promoSummary) {
        this.promoSummary = promoSummary;
    }

    public final void setPromoNotices(List promoNotices) {
        this.promoNotices = promoNotices;
    }

    public final void setPromoLoaded(boolean promoLoaded) {
        this.promoLoaded = promoLoaded;
    }

    //传入公告总条数
    public final String buildPromoSummary(Integer totalCount) {
        // Same format as the system summary, built from the promo list.
        if (promoNotices != null && promoNotices.size() > 0) {
            promoSummary = totalCount + ","
                    + ((Notice) promoNotices.get(0)).updatetime.toString()
                    + "," + String.valueOf(promoNotices.size());
        }
        return promoSummary;
    }

    public final void setPendingSummary(String pendingSummary) {
        this.pendingSummary = pendingSummary;
    }

    public final void setPendingNotices(List pendingNotices) {
        this.pendingNotices = pendingNotices;
    }

    public final void setPendingLoaded(boolean pendingLoaded) {
        this.pendingLoaded = pendingLoaded;
    }

    //传入待确认总条数
    public final String buildPendingSummary(Integer totalCount) {
        // Same format as the system summary, built from the pending list.
        if (pendingNotices != null && pendingNotices.size() > 0) {
            pendingSummary = totalCount + ","
                    + ((Notice) pendingNotices.get(0)).updatetime.toString()
                    + "," + String.valueOf(pendingNotices.size());
        }
        return pendingSummary;
    }

    /**
     * Getters return the stored list itself, so changes made through it affect getTotalCount and
     * the summaries.
     */
    public final List getSystemNotices() {
        return systemNotices;
    }

    public final List getOrderNotices() {
        return orderNotices;
    }

    public final List getPromoNotices() {
        return promoNotices;
    }

    public final List getPendingNotices() {
        return pendingNotices;
    }

    public final boolean isSystemLoaded() {
        return systemLoaded;
    }

    public final boolean isOrderLoaded() {
        return orderLoaded;
    }

    public final boolean isPromoLoaded() {
        return promoLoaded;
    }

    public final boolean isPendingLoaded() {
        return pendingLoaded;
    }

    public final String[] getTags() {
        return tags;
    }
}
