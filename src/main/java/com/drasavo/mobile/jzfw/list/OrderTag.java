/*
 * Carries a row's factoryId on its order button for OrderButtonTouchListener to read.
 */
package com.drasavo.mobile.jzfw.list;

/**
 * 菜单预约按钮Tag
 */
public final class OrderTag {
    
    public Integer factoryId;
    
    private FactoryListAdapter adapter;

    public OrderTag(FactoryListAdapter adapter) {
        this.adapter = adapter;
    }
}
