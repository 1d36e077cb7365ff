/*
 * Carries a factory's id and type on an order button's tag, where OrderTouchListener reads them
 * back to pick and fill the order screen.
 */
package com.drasavo.mobile.factory.list;

public final class ButtonTag {
	private FactoryListAdapter adapter;

	public Integer factoryId;
	public Integer type;

	public ButtonTag(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
