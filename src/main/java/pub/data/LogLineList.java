/*
 * Holds the newest log lines: add trims from the front, and toString rebuilds one text from what
 * is left.
 */
package pub.data;

import java.util.LinkedList;

/**
 * Log lines, keeping only the last MAX_LINES; toString joins them with "\n".
 */
public class LogLineList extends LinkedList<String> {

	private static final int MAX_LINES = 500;

	@Override
	public boolean add(String line) {
		super.add(line);
		// Each add beyond the limit drops the oldest, e.g. the 501st add removes the first line
		// and leaves 500.
		while (size() > MAX_LINES) {
			removeFirst();
		}
		return true;
	}

	/**
	 * A line that already ends in "\n" gets no second one.
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		for (String line : this) {
			sb.append(line);
			if (line == null || !line.endsWith("\n")) {
				sb.append('\n');
			}
		}
		return sb.toString();
	}
}
