/*
 * Groups five status codes, 51 to 55, as boxed Integer constants.
 */
package com.drasavo.mobile.app.constant;

public final class StatusCodes {

	public final static Integer CODE_FIRST = 51;

	public final static Integer CODE_SECOND = 52;

	/**
	 * Unlike the other four codes, CODE_THIRD is private and not final, so only this class can
	 * read or change it.
	 */
	private static Integer CODE_THIRD = 53;

	public final static Integer CODE_FOURTH = 54;

	public final static Integer CODE_FIFTH = 55;

}
