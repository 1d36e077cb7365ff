/*
 * Every typed getter starts from value, which turns a null object, a null key, a missing key and a
 * JSON null all into Java null. Each getter then converts by the value's runtime type or returns
 * its default, and the many short names pass their arguments straight through.
 */
package pub.util;

import org.json.JSONObject;

/**
 * Null-safe reads from a JSONObject: a missing key, a JSON null or a value of the wrong kind gives
 * the default. None of them throws.
 */
public class JsonUtils {

	private static Object value(JSONObject o, String key) {
		if (o == null || key == null || o.isNull(key)) {
			return null;
		}
		return o.opt(key);
	}

	public static Integer getInteger(JSONObject o, String key, Integer def) {
		Object v = value(o, key);
		// Numbers are truncated by intValue, so 3.9 gives 3.
		if (v instanceof Number) {
			return Integer.valueOf(((Number) v).intValue());
		}
		if (v instanceof String) {
			try {
				// Strings go through Double, so "2.5" gives 2 and " 7 " gives 7; a Boolean or a
				// nested object falls to the default below.
				return Integer.valueOf((int) Double.parseDouble(((String) v).trim()));
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	public static Integer getInt(JSONObject o, String key, Integer def) {
		return getInteger(o, key, def);
	}

	public static Integer optInt(JSONObject o, String key, Integer def) {
		return getInteger(o, key, def);
	}

	public static Integer optInteger(JSONObject o, String key, Integer def) {
		return getInteger(o, key, def);
	}

	public static Integer get(JSONObject o, String key, Integer def) {
		return getInteger(o, key, def);
	}

	public static Integer opt(JSONObject o, String key, Integer def) {
		return getInteger(o, key, def);
	}

	public static String getString(JSONObject o, String key, String def) {
		Object v = value(o, key);
		// Any present value becomes text, e.g. the number 5 gives "5" and a nested object gives
		// its JSON text.
		return v == null ? def : v.toString();
	}

	public static String optString(JSONObject o, String key, String def) {
		return getString(o, key, def);
	}

	/**
	 * This overload and the Integer opt differ only by the default's type, so a bare null default
	 * needs a cast to compile.
	 */
	public static String opt(JSONObject o, String key, String def) {
		return getString(o, key, def);
	}

	public static Double optDouble(JSONObject o, String key, Double def) {
		Object v = value(o, key);
		if (v instanceof Number) {
			return Double.valueOf(((Number) v).doubleValue());
		}
		if (v instanceof String) {
			try {
				// Double.valueOf accepts forms such as "1e3", giving 1000.0; text it rejects
				// returns the default.
				return Double.valueOf(((String) v).trim());
			} catch (NumberFormatException e) {
				return def;
			}
		}
		return def;
	}

	public static Double optDouble(JSONObject o, String key) {
		return optDouble(o, key, null);
	}

	public static Double readDouble(JSONObject o, String key) {
		return optDouble(o, key, null);
	}

	public static Double getDouble(JSONObject o, String key) {
		return optDouble(o, key, null);
	}

	/**
	 * true for a JSON true, the string "true" or a non-zero number.
	 */
	public static boolean optBoolean(JSONObject o, String key) {
		Object v = value(o, key);
		if (v instanceof Boolean) {
			return ((Boolean) v).booleanValue();
		}
		if (v instanceof Number) {
			// e.g. 1 or -1 gives true and 0 gives false.
			return ((Number) v).intValue() != 0;
		}
		// Case and surrounding spaces are ignored, so " TRUE " is true; any other text such as
		// "yes" is false.
		return v != null && "true".equalsIgnoreCase(v.toString().trim());
	}

	public static boolean getBoolean(JSONObject o, String key) {
		return optBoolean(o, key);
	}

	public static JSONObject optJSONObject(JSONObject o, String key) {
		Object v = value(o, key);
		// A JSONArray or text at the key also yields null.
		return v instanceof JSONObject ? (JSONObject) v : null;
	}

	public static JSONObject optObject(JSONObject o, String key) {
		return optJSONObject(o, key);
	}

	public static JSONObject getObject(JSONObject o, String key) {
		return optJSONObject(o, key);
	}

	public static JSONObject getJSONObject(JSONObject o, String key) {
		return optJSONObject(o, key);
	}
}
