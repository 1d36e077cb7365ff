/*
 * Null-tolerant text helpers, plus toHtml, which scans with the URL pattern and rebuilds the text
 * as escaped pieces joined by anchor tags. Several names simply call another method.
 */
package pub.util;

import android.text.TextUtils;

import java.util.Collection;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtils {

	private static final Pattern URL = Pattern.compile("(https?://|www\\.)[A-Za-z0-9\\-._~:/?#\\[\\]@!$&'()*+,;=%]+");

	public static boolean isNotEmpty(CharSequence text) {
		return text != null && text.length() > 0;
	}

	public static boolean isBlank(CharSequence text) {
		// Trimming makes whitespace-only text blank, though isNotEmpty still counts "  " as not
		// empty.
		return text == null || text.toString().trim().length() == 0;
	}

	public static boolean isNotBlank(CharSequence text) {
		return !isBlank(text);
	}

	public static boolean hasText(CharSequence text) {
		return !isBlank(text);
	}

	public static String nullToEmpty(String text) {
		return text == null ? "" : text;
	}

	/**
	 * The text of the object, "" for null.
	 */
	public static String valueOf(Object value) {
		return value == null ? "" : value.toString();
	}

	public static String join(Collection items, String separator) {
		StringBuilder sb = new StringBuilder();
		if (items != null) {
			for (Object item : items) {
				// The separator check uses the builder's length, so a leading null item, rendered
				// as "", gets no separator: [null, "a"] joins to "a".
				if (sb.length() > 0) {
					sb.append(separator);
				}
				sb.append(valueOf(item));
			}
		}
		return sb.toString();
	}

	/**
	 * Text for a TextView: "" for null, otherwise trimmed.
	 */
	public static String toDisplayText(String text) {
		return text == null ? "" : text.trim();
	}

	public static String displayText(String text) {
		return toDisplayText(text);
	}

	public static String toText(String text) {
		return toDisplayText(text);
	}

	public static String clean(String text) {
		return toDisplayText(text);
	}

	/**
	 * HTML for Html.fromHtml with each web address made a link, or null when the text holds no
	 * address (the caller then shows the plain text).
	 */
	public static String toHtml(String text) {
		if (text == null || !URL.matcher(text).find()) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		// A fresh matcher is needed because the check above already advanced the first one.
		Matcher m = URL.matcher(text);
		int last = 0;
		while (m.find()) {
			sb.append(escape(text.substring(last, m.start())));
			String url = m.group();
			String href = url.startsWith("www.") ? "http://" + url : url;
			sb.append("<a href=\"").append(TextUtils.htmlEncode(href)).append("\">").append(escape(url)).append("</a>");
			last = m.end();
		}
		sb.append(escape(text.substring(last)));
		return sb.toString();
	}

	public static String toHtmlWithLinks(String text) {
		return toHtml(text);
	}

	public static String toLinkHtml(String text) {
		return toHtml(text);
	}

	private static String escape(String text) {
		// HTML treats a raw newline as a space, so each one becomes <br/> after escaping.
		return TextUtils.htmlEncode(text).replace("\n", "<br/>");
	}
}
