/*
 * Runnable that starts contact sync by passing its ContactsSynActivity to the static syncContacts
 * method when run.
 */
package com.drasavo.mobile.activity;

/**
 * 处理开始同步的响应
 * @see ContactsSynActivity
 *
 */
final class ContactsSynRunnable2 implements Runnable {
	private ContactsSynActivity activity;

	ContactsSynRunnable2(ContactsSynActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		ContactsSynActivity.syncContacts(activity);
	}
}
