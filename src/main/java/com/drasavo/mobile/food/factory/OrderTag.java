/*
 * Carries a factory id from an order button to OrderClickListener.
 */
package com.drasavo.mobile.food.factory;

public final class OrderTag {
	private FactoryListAdapter adapter;

	public Integer factoryId;

	public OrderTag(FactoryListAdapter adapter) {
		this.adapter = adapter;
	}
}
