/*
 * Runnable that sets the button field of the NetworkUtil it was built with back to enabled when it
 * runs.
 */
package com.drasavo.mobile.common;

final class ButtonEnabler implements Runnable {

	private NetworkUtil owner;
	
	ButtonEnabler(NetworkUtil owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		owner.button.setEnabled(true);
	}
}
