/*
 * Timer task for FindBackActivity's countdown: while countdown is positive it sends message 1 to
 * the activity's handler, and at zero or below it sends 0 and then cancels and clears the timer.
 */
package com.drasavo.mobile.activity;

import java.util.TimerTask;

final class CountdownTask extends TimerTask {
	private FindBackActivity activity;

	CountdownTask(FindBackActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (this.activity.countdown <= 0) {
			this.activity.handler.sendEmptyMessage(0);
			this.activity.countdownTimer.cancel();
			this.activity.countdownTimer = null;
		} else {
			this.activity.handler.sendEmptyMessage(1);
		}
	}
}
