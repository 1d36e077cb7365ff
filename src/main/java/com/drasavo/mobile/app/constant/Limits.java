/*
 * Defines MAX_SIZE; the pre-increment raises limit from 65535 to 65536 before assigning it.
 */
package com.drasavo.mobile.app.constant;

public final class Limits {

	private static int limit = 65536 - 1;

	public static final int MAX_SIZE = ++limit;
}
