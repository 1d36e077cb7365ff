/*
 * A single static parse call fills a new instance; the getters only read the three fields it set.
 */
package pub.json;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reads the server's envelope {success, msg, data}. Text that is not a JSON object gives a failed
 * result whose message says why.
 */
public class JsonParser {

	private boolean success;

	private String message;

	private Object data;

	public static JsonParser parse(String text) {
		JsonParser parser = new JsonParser();
		try {
			JSONObject json = new JSONObject(text);
			// optBoolean yields false when success is missing, so a reply without it counts as
			// failed.
			parser.success = json.optBoolean("success");
			parser.message = json.optString("msg");
			// isNull is checked first because opt returns JSONObject.NULL for a JSON null, while
			// data must be Java null instead.
			parser.data = json.isNull("data") ? null : json.opt("data");
		} catch (JSONException e) {
			parser.success = false;
			parser.message = e.getMessage();
		}
		return parser;
	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * The data node: a JSONObject, JSONArray, String, Number or Boolean; null when absent or null.
	 */
	public Object getData() {
		return data;
	}

	public String getMessage() {
		return message;
	}
}
