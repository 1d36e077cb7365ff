/*
 * Builds rows for the invite-friend list from InviteContact items, looking up each contact's phone
 * numbers in the device contacts provider. createView queries and normalizes the numbers and
 * stores the first one in the contact. It shows that number when there is exactly one, or a hint
 * string when there are several. The checkbox and background reflect the contact's selected flag.
 * bindView does nothing, so all row content is set when the view is created.
 */
package com.drasavo.mobile.neighbor.adapter;

import android.database.Cursor;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.TextView;

import com.drasavo.mobile.R;
import com.drasavo.mobile.common.adapter.ItemListAdapter;
import com.drasavo.mobile.neighbor.activity.InviteContact;

import java.util.ArrayList;
import java.util.List;

public final class InviteFriendAdapter extends ItemListAdapter {
	/**
	 * Scratch value that normalizeNumbers reuses for each number in turn; afterwards it holds the
	 * cleaned form of the last number processed.
	 */
	private String currentNumber;

	/**
	 * Queries the Phone data rows whose contact_id equals the given id and returns their NUMBER
	 * strings in cursor order, closing the cursor before returning; a contact with no numbers
	 * yields an empty list.
	 */
	private List getPhoneNumbers(long contactId) {
		List numbers = new ArrayList();
		Cursor phonesCursor = app.getContentResolver().query(
			ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
			"contact_id = " + contactId, null, null);
		for (int j = 0; j < phonesCursor.getCount(); j++) {
			phonesCursor.moveToPosition(j);
			String number = phonesCursor
					.getString(phonesCursor
							.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER));
			Log.d("InviteFriendCursorAapapter", "number = " + number);
			numbers.add(number);
		}
		phonesCursor.close();
		return numbers;
	}

	// strips spaces and dashes, then the +86 / 12520 prefixes or the leading
	// zero of a 12-digit number
	private List normalizeNumbers(List numbers) {
		List result = new ArrayList();
		for (int j = 0; j < numbers.size(); j++) {
			currentNumber = (String) numbers.get(j);
			if (currentNumber.contains(" ")) {
				currentNumber = currentNumber.replaceAll(" ", "");
			}
			if (currentNumber.contains("-")) {
				currentNumber = currentNumber.replaceAll("-", "");
			}

			// At most one prefix is removed. For example, "+86 138-0000-0000" becomes
			// "+8613800000000" and then "13800000000", while "012345678901", which has 12 digits
			// and a leading zero, becomes "12345678901".
			String number = currentNumber;
			if (currentNumber.startsWith("+86")) {
				number = currentNumber.substring(3);
			} else if (currentNumber.startsWith("12520")) {
				number = currentNumber.substring(5);
			} else if (currentNumber.length() == 12
					&& currentNumber.startsWith("0")) {
				number = currentNumber.substring(1);
			}
			result.add(number);
		}
		return result;
	}

	@Override
	public final View createView(int position, Object item, ViewGroup parent) {
		InviteContact contact = (InviteContact) item;
		InviteViewHolder holder = new InviteViewHolder(this);
		holder.phones = new ArrayList();

		View view = inflater.inflate(R.layout.neighbor_invite_friend_list_item,
				null);

		holder.nameView = (TextView) view
				.findViewById(R.id.invitefriend_txt_name);
		holder.phoneView = (TextView) view
				.findViewById(R.id.invitefriend_txt_tel);
		holder.checkBox = (CheckBox) view
				.findViewById(R.id.invitefriend_chk_item);

		if (contact.selected) {
			holder.checkBox.setChecked(true);
			view.setBackgroundResource(R.color.list_bg_selected);
		}

		holder.nameView.setText(contact.name);

		List phones = getPhoneNumbers(contact.id);
		phones = normalizeNumbers(phones);

		// This needs at least one number; for a contact with none, phones is empty and get(0)
		// throws IndexOutOfBoundsException.
		String number = (String) phones.get(0);
		Log.d("InviteFriendCursorAapapter", "number = " + number);
		contact.phone = number;
		// The displayed form wraps the number in a mobile label, so "13800000000" is shown as
		// "(手机：13800000000)".
		number = "(手机：" + number + ")";
		// With several numbers the hint text replaces the number, while the full normalized list
		// is still kept in the holder.
		if (phones.size() == 1) {
			holder.phoneView.setText(number);
		} else if (phones.size() > 1) {
			holder.phoneView.setText(app.getResources().getString(R.string.invite_tip));
		}
		holder.phones = phones;

		view.setTag(holder);
		return view;
	}

	@Override
	public final void bindView(int position, View view) {
	}
}
