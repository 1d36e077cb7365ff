/*
 * Holds the current call in two static fields, state (one of the four constants) and number, which
 * reset returns to IDLE and null.
 */
package com.drasavo.mobile.callshow.receiver;

/**
 * State of the current call, kept by PhoneStateReceiver and read by the call-show service.
 */
public final class CallState {
	public static final int IDLE = 0;
	/**
	 * Ringing; InCallScreenGuardService.answerCall uses the "phone" binder for this state.
	 */
	public static final int INCOMING = 1;
	/**
	 * An incoming call that was answered.
	 */
	public static final int OFFHOOK = 2;
	/**
	 * A call the app placed; PhoneStateReceiver keeps this state after connecting.
	 */
	public static final int OUTGOING = 3;

	/**
	 * Starts as IDLE, so an OFFHOOK or IDLE broadcast before any RINGING or outgoing call is
	 * ignored.
	 */
	public static int state = IDLE;
	/**
	 * The other party's number.
	 */
	public static String number;

	/**
	 * Called when the call ends.
	 */
	public static void reset() {
		state = IDLE;
		number = null;
	}
}
