/*
 * Answers and ends calls through the platform and turns raw numbers into a clean list.
 * getRecentNumbers reads the call log newest first and passes it through normalizeNumbers, so both
 * share the same digit and duplicate rules.
 */
package pub.phone;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.provider.CallLog;
import android.telecom.TelecomManager;
import android.view.KeyEvent;

import com.drasavo.mobile.app.App;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

public class PhoneUtils {

	/**
	 * Answers the ringing call: through TelecomManager where it exists (API 26+), otherwise by the
	 * headset-button broadcast that the old phone app answers.
	 */
	public static void answerRingingCall(Context context) {
		// acceptRingingCall exists from API 26; a SecurityException there drops through to the
		// broadcast below.
		if (Build.VERSION.SDK_INT >= 26) {
			try {
				((TelecomManager) context.getSystemService(Context.TELECOM_SERVICE)).acceptRingingCall();
				return;
			} catch (Exception e) {
				// no permission: fall back to the headset button
			}
		}
		// A down event followed by an up event forms one full headset-button press.
		Intent down = new Intent(Intent.ACTION_MEDIA_BUTTON);
		down.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_HEADSETHOOK));
		// Only receivers holding this permission get the ordered broadcast.
		context.sendOrderedBroadcast(down, "android.permission.CALL_PRIVILEGED");
		Intent up = new Intent(Intent.ACTION_MEDIA_BUTTON);
		up.putExtra(Intent.EXTRA_KEY_EVENT, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_HEADSETHOOK));
		context.sendOrderedBroadcast(up, "android.permission.CALL_PRIVILEGED");
	}

	/** Ends the call through TelecomManager, with App's instance as context. */
	public static boolean endCall2() {
		return ((TelecomManager) App.getInstance().getSystemService(Context.TELECOM_SERVICE)).endCall();
	}

	/**
	 * Digits only, without a leading +86/86 country code; empty and repeated numbers are dropped.
	 * null stays null.
	 */
	public static List<String> normalizeNumbers(List<String> numbers) {
		if (numbers == null) {
			return null;
		}
		// A LinkedHashSet drops repeats while keeping first-seen order.
		Set<String> result = new LinkedHashSet<String>();
		for (Object number : numbers) {
			// Everything but digits is removed, e.g. "+86 138-0000-0001" becomes the 13 digits
			// 8613800000001.
			String digits = number == null ? "" : number.toString().replaceAll("[^0-9]", "");
			// Only a 13-digit string loses its leading 86, so 8613800000001 becomes 13800000001,
			// while an 11-digit number starting with 86 stays whole.
			if (digits.startsWith("86") && digits.length() == 13) {
				digits = digits.substring(2);
			}
			if (digits.length() > 0) {
				result.add(digits);
			}
		}
		return new ArrayList<String>(result);
	}

	/**
	 * The numbers of the call log, newest first, each once, joined with ","; "" when there are none
	 * or the log cannot be read.
	 */
	public static String getRecentNumbers(Context context) {
		List<String> numbers = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// Without call-log permission the query throws, and the catch leaves the list empty,
			// giving "".
			cursor = context.getContentResolver().query(CallLog.Calls.CONTENT_URI,
					new String[] { CallLog.Calls.NUMBER }, null, null, CallLog.Calls.DATE + " desc");
			while (cursor != null && cursor.moveToNext()) {
				numbers.add(cursor.getString(0));
			}
		} catch (Exception e) {
			// no call log
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		StringBuilder sb = new StringBuilder();
		// Normalizing after reading keeps each number at its newest position, e.g. 138 0000 0001,
		// 13800000002, +8613800000001 gives "13800000001,13800000002".
		for (String number : normalizeNumbers(numbers)) {
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(number);
		}
		return sb.toString();
	}
}
