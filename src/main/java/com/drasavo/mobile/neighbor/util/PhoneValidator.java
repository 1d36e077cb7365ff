/*
 * Strips spaces and dashes from a number and requires the whole rest to match one compiled
 * pattern, so "138 0000-0001" passes while a leading +86 fails.
 */
package com.drasavo.mobile.neighbor.util;

import java.util.regex.Pattern;

/**
 * 手机号码校验：去掉空格和横线后，须为 1 开头、第二位 3-9 的 11 位中国大陆手机号。
 */
public final class PhoneValidator {

	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	private PhoneValidator() {
	}

	/**
	 * A null number is not valid.
	 */
	public static boolean isValid(String number) {
		if (number == null) {
			return false;
		}
		return MOBILE.matcher(number.replace(" ", "").replace("-", "")).matches();
	}
}
