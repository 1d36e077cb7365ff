/*
 * Turns the footer's home button back on when a handler runs it.
 */
package com.drasavo.mobile.order.view;

final class ButtonReenabler implements Runnable {
	private FooterView view;

	ButtonReenabler(FooterView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		this.view.home.setEnabled(true);
	}
}
