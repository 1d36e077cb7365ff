/*
 * Stand-in for the phone's own providers, which Robolectric lacks: the contacts provider (authority
 * com.android.contacts: groups, raw contacts and their data rows) and, registered under call_log, the call
 * log's table. Kept in an in-memory database; answers the URIs that the app uses (a contact is its one raw
 * contact). Used by every test that needs the phone's contacts or calls.
 */
package stubphone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

import org.robolectric.Robolectric;

import java.util.List;

public class PhoneContacts extends ContentProvider {
	static final String PHONE = "vnd.android.cursor.item/phone_v2";
	private static PhoneContacts current;
	public SQLiteDatabase db;

	/** Registers a new, empty provider for this test. */
	public static PhoneContacts register() {
		return current = Robolectric.setupContentProvider(PhoneContacts.class, "com.android.contacts");
	}

	/** Closes the test's provider. */
	public static void close() {
		if (current != null) current.db.close();
		current = null;
	}

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("create table groups (_id integer primary key autoincrement, title text)");
		db.execSQL("create table raw_contacts (_id integer primary key autoincrement)");
		db.execSQL("create table data (_id integer primary key autoincrement, raw_contact_id integer, mimetype text,"
				+ " data1 text, data2 text, data3 text, data15 blob, is_super_primary integer)");
		return true;
	}

	/** Adds a contact with a name and a number, as the user would. */
	public void add(String name, String number) {
		long raw = db.insert("raw_contacts", "_id", new ContentValues());
		ContentValues v = new ContentValues();
		v.put("raw_contact_id", raw);
		v.put("mimetype", "vnd.android.cursor.item/name");
		v.put("data2", name);
		db.insert("data", null, v);
		v.put("mimetype", PHONE);
		v.put("data1", number);
		db.insert("data", null, v);
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
		List<String> p = uri.getPathSegments();
		String table = p.get(0);
		if (table.equals("contacts")) {
			// a contact as the contacts list has it: its name, and whether it has a number (sort_key is the name)
			String contacts = "(select r._id, coalesce(n.data1, n.data2) as display_name, coalesce(n.data1, n.data2) as sort_key,"
					+ " exists(select 1 from data d where d.raw_contact_id = r._id and d.mimetype = '" + PHONE + "') as has_phone_number"
					+ " from raw_contacts r left join data n on n.raw_contact_id = r._id and n.mimetype = 'vnd.android.cursor.item/name')";
			// Any path below contacts gives that raw contact's data rows and ignores the
			// selection, arguments and sort. The contacts provider instead answers contacts/<id>
			// with the contact's own row.
			return p.size() == 1 ? db.query(contacts, projection, selection, args, null, null, sort)
					: db.query("data", projection, "raw_contact_id = ?", new String[] { p.get(1) }, null, null, null);
		}
		if (table.equals("data") && p.size() > 1) {
			String phones = "(select d._id, d.raw_contact_id, d.raw_contact_id as contact_id, d.data1, (select coalesce(n.data1, n.data2)"
					+ " from data n where n.raw_contact_id = d.raw_contact_id and n.mimetype = 'vnd.android.cursor.item/name') as display_name"
					+ " from data d where d.mimetype = '" + PHONE + "')";
			if (p.size() == 4) {
				// A four-segment data path matches only rows whose data1 equals its last segment
				// exactly. The contacts provider's phone filter matches by name or number, not by
				// exact string.
				return db.query(phones, projection, "data1 = ?", new String[] { p.get(3) }, null, null, null);
			}
			return db.query(phones, projection, selection, args, null, null, null);
		}
		return db.query(table, projection, selection, args, null, null, sort);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = uri.getPathSegments().get(0);
		return ContentUris.withAppendedId(uri, db.insert(table, "_id", values));
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] args) {
		return db.update(uri.getPathSegments().get(0), values, selection, args);
	}

	@Override
	public int delete(Uri uri, String selection, String[] args) {
		String id = uri.getLastPathSegment();
		db.delete("data", "raw_contact_id = ?", new String[] { id });
		return db.delete("raw_contacts", "_id = ?", new String[] { id });
	}

	@Override
	public String getType(Uri uri) {
		// Always null here, unlike the contacts provider, which reports each URI's MIME type.
		return null;
	}
}
