package com.drasavo.mobile.callshow;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;

import org.robolectric.Robolectric;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in for the phone's contacts (authority com.android.contacts), which Robolectric lacks: names by
 * number, answering the exact-number query on Phone.CONTENT_URI.
 */
public class PhoneBook extends ContentProvider {
	final Map<String, String> names = new LinkedHashMap<>();

	static PhoneBook register() {
		return Robolectric.setupContentProvider(PhoneBook.class, "com.android.contacts");
	}

	@Override
	public boolean onCreate() {
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		MatrixCursor c = new MatrixCursor(projection);
		for (Map.Entry<String, String> e : names.entrySet()) {
			if (selection.equals(Phone.NUMBER + " = ?") && e.getKey().equals(args[0])) {
				Object[] row = new Object[projection.length];
				for (int i = 0; i < projection.length; i++) row[i] = projection[i].equals(Phone.NUMBER) ? e.getKey() : e.getValue();
				c.addRow(row);
			}
		}
		return c;
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		return null;
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return 0;
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		return 0;
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}
}
