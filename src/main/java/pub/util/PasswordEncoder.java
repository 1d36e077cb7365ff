/*
 * Hashes text to a 32-character hex digest, the form the login request sends as the password.
 */
package pub.util;

import java.security.MessageDigest;

public class PasswordEncoder {

	/**
	 * The lowercase hex MD5 digest of the UTF-8 text; null stays null.
	 */
	public static String encode(String text) {
		if (text == null) {
			return null;
		}
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// Masking with 0xf drops sign extension, so byte -1 gives "ff" rather than a
				// negative digit.
				sb.append(Character.forDigit((b >> 4) & 0xf, 16)).append(Character.forDigit(b & 0xf, 16));
			}
			return sb.toString();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}
}
