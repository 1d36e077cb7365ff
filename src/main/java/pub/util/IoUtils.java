/*
 * Lets finally blocks close a stream in one call; a failed close is swallowed, never thrown.
 */
package pub.util;

import java.io.Closeable;
import java.io.IOException;

public class IoUtils {

	/**
	 * Closes quietly; null is ignored.
	 */
	public static void close(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
				// nothing to do
			}
		}
	}
}
