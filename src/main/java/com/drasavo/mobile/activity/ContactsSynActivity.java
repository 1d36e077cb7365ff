/*
 * Copies the card list into the phone's contacts, under a group titled with the logged-in user's
 * community name, and can delete them again. onResume reloads the cards; a tap on save opens the
 * progress dialog and starts ContactsSynRunnable2 on a new thread, and a long press goes to
 * ContactsSynDeleteListener. The static syncContacts and deleteGroupContacts work through the
 * activity's shared fields groupId, groupFound and rawContactId and report through its handler.
 * checkContactExists must run just before its result is used, since it leaves the matched raw
 * contact id in rawContactId.
 */
package com.drasavo.mobile.activity;

import android.content.ContentProviderOperation;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.content.OperationApplicationException;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.GroupMembership;
import android.provider.ContactsContract.Data;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.drasavo.mobile.R;
import com.drasavo.mobile.app.model.Bizcard;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/***
 * 同步到联系人
 * 
 */

public class ContactsSynActivity extends BaseActivity implements
		View.OnClickListener {
	ContactSynSuccessDialog syncHelper;
	ContactSynProgressDialog progressDialog;
	/**
	 * Raw List filled in onResume; each element is cast to Bizcard where it is read.
	 */
	List contacts;
	/**
	 * Id of the group whose title equals the community name; it is 0 until a lookup or insert sets
	 * it.
	 */
	long groupId;
	/**
	 * Only ever set to true, so once a group has been found or created here, later syncs on this
	 * activity skip creating one.
	 */
	boolean groupFound = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contact_syn);

		syncHelper = new ContactSynSuccessDialog();
		progressDialog = new ContactSynProgressDialog();
		View btnSave = findViewById(R.id.save2contacts);
		View btnSyn = findViewById(R.id.data_syn);
		btnSyn.setOnClickListener(this);
		btnSave.setOnClickListener(this);
		btnSave.setOnLongClickListener(new ContactsSynDeleteListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume(); 
		// Reloaded on every resume, so a save works on the list as it stood at the last return to
		// this screen.
		contacts = Bizcard.getByChatModePhone(app, 1);
		Log.e("ContactsTestActivity", "bizcards 数量 == " + contacts.size());
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.data_syn:
			startActivity(new Intent(this, DataSynActivity.class));
			break;
		case R.id.save2contacts:
			// A null or empty list only shows a toast and starts no thread.
			if (this.contacts == null || this.contacts.size() == 0) {
				Toast.makeText(this, "没有可保存的名片", 300).show();
			}else{
				progressDialog.show();
				// The max is the card count, so arg1 progress values from syncContacts run from 1
				// up to that count.
				progressDialog.setMax(this.contacts.size());
				progressDialog.updateProgress(1);
				// Cleared before each run; syncContacts checks it before every card, so a cancel
				// left over from an earlier run would otherwise stop this one at once.
				progressDialog.cancelled = false;
				new Thread(new ContactsSynRunnable2(this)).start();
			}
			break;
		}
	}

	/**
	 * Takes the progress messages (arg1) and the finished-deleting message (arg2 = 100) posted by
	 * the static routines.
	 */
	Handler handler = new ContactsDeleteHandler(this);

	/**
	 * Raw contact that syncContacts writes to; set by checkContactExists, by the raw-contact
	 * insert in syncContacts, and overwritten during the scan in deleteGroupContacts.
	 */
	String rawContactId;

	/**
	 * 按手机号查找联系人：不存在返回 -1，存在返回 0 并记下其 rawContactId
	 */
	private Integer checkContactExists(Bizcard bizcard) {
		Uri dataUri = null;
		Cursor cursor = null;
		// The phone filter matches by number, so any contact that holds the card's mobile counts;
		// only the first match is used.
		dataUri = Uri
				.parse("content://com.android.contacts/data/phones/filter/"
						+ bizcard.mobile);
		ContentResolver resolver = getContentResolver();
		cursor = resolver.query(dataUri, new String[] { Data.CONTACT_ID },
				null, null, null);
		String contactId = null;
		int result = -1;
		if (cursor.moveToNext()) {
			contactId = cursor.getString(0); // 读取联系人id
			Log.i("ContactsTestActivity", "contactId == " + contactId);
			Cursor cur = resolver.query(
					Uri.parse("content://com.android.contacts/contacts/"
							+ contactId + "/data"),
					null,
					null,
					null,
					null);

			// Every data row of the matched contact is read, so rawContactId ends up as the raw id
			// of the last row read, or of this group's membership row if one is met and the loop
			// breaks.
			while (cur.moveToNext()) {
				String data_1 = cur.getString(cur.getColumnIndex(Data.DATA1));
				String mimetype = cur.getString(cur.getColumnIndex(Data.MIMETYPE));
				rawContactId = cur.getString(cur.getColumnIndex("raw_contact_id"));
				if(GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)){
					Log.i("ContactsTestActivity", "groupid == " + data_1);
					if(Integer.parseInt(data_1) == Long.valueOf( groupId ).intValue() ){
						cur.close();
						break;
					}

				}
			} 
			cur.close();
			// Result is 0 whenever a contact matched, whether or not it is already in the group.
			result = 0;
		}
		cursor.close();
		return result;
	}

	/**
	 * Reads the whole file into memory in 1000-byte chunks; a missing or unreadable file returns
	 * null after the stack trace is printed.
	 */
	private static byte[] readFileBytes(String filePath) {
		byte[] imageBytes = null;
		try {
			File imgFile = new File(filePath);
			FileInputStream in = new FileInputStream(imgFile);
			ByteArrayOutputStream bout = new ByteArrayOutputStream(1000);
			int read = 0;
			byte[] buf = new byte[1000];
			while ((read = in.read(buf)) != -1) {
				bout.write(buf, 0, read);
			}
			in.close();
			bout.close();
			imageBytes = bout.toByteArray();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return imageBytes;
	}

	/**
	 * 删除易名片组下的所有联系人
	 */
	static void deleteGroupContacts(ContactsSynActivity activity) {
		// Same title lookup as in syncContacts; if no group matches, groupId keeps its earlier
		// value, 0 on first use.
		Cursor groupCursor = activity.getContentResolver().query(
				ContactsContract.Groups.CONTENT_URI, null, null, null, null);
		groupCursor.moveToFirst();
		while (!groupCursor.isAfterLast()) {
			String groupTitle = groupCursor.getString(groupCursor.getColumnIndex("title"));
			long id = groupCursor.getLong(groupCursor.getColumnIndex("_id"));
			if (activity.app.occupier.communityName.equals(groupTitle)) {
				activity.groupFound = true;
				activity.groupId = id;
				break;
			}
			groupCursor.moveToNext();
		}
		groupCursor.close();
		// For each card, each contact with that mobile number is scanned, and only raw contacts
		// whose membership row points at this group are deleted, taking all their data rows with
		// them.
		for (int i = 0; i < activity.contacts.size(); i++) {
			Uri dataUri = Uri
					.parse("content://com.android.contacts/data/phones/filter/"
							+ ((Bizcard) activity.contacts.get(i)).mobile);
			ContentResolver resolver = activity.getContentResolver();
			Cursor cursor = resolver.query(dataUri, new String[] { Data.CONTACT_ID },
					null, null, null);
			while (cursor.moveToNext()) {
				String contactId = cursor.getString(0);
				Log.i("ContactsTestActivity", "contactId == " + contactId);
				Cursor cur = resolver.query(
						Uri.parse("content://com.android.contacts/contacts/"
								+ contactId + "/data"),
						null,
						null,
						null,
						null);
				while (cur.moveToNext()) {
					String data_1 = cur.getString(cur.getColumnIndex(Data.DATA1));
					String mimetype = cur.getString(cur.getColumnIndex(Data.MIMETYPE));
					// Also overwrites the shared rawContactId as a side effect.
					String rawId = activity.rawContactId = cur.getString(cur.getColumnIndex("raw_contact_id"));
					if (GroupMembership.CONTENT_ITEM_TYPE.equals(mimetype)) {
						Log.i("ContactsTestActivity", "groupid == " + data_1);
						// data1 holds the group id as text; it is compared with groupId narrowed
						// to int.
						if (Integer.parseInt(data_1) == Long.valueOf(activity.groupId).intValue()) {
							Uri rawContactUri = ContentUris.withAppendedId(
									ContactsContract.RawContacts.CONTENT_URI, Integer.parseInt(rawId));
							activity.getContentResolver().delete(rawContactUri, null, null);
						}
					}
				}
				cur.close();
			}
			cursor.close();
		}
		// arg2 = 100 marks the end of deletion; arg1 stays 0, so the handler can tell this message
		// from sync progress.
		Message message = new Message();
		message.arg2 = 100;
		activity.handler.sendMessage(message);
	}

	/**
	 * 将名片保存到联系人的易名片组中，并更新联系人图片
	 */
	static void syncContacts(ContactsSynActivity activity) {
		Cursor groupCursor = activity.getContentResolver().query(
				ContactsContract.Groups.CONTENT_URI, null, null, null, null);
		groupCursor.moveToFirst();
		while (!groupCursor.isAfterLast()) {
			String groupTitle = groupCursor.getString(groupCursor.getColumnIndex("title"));
			long id = groupCursor.getLong(groupCursor.getColumnIndex("_id"));
			Log.e("ContactsTestActivity", "groupTitle = " + groupTitle + "# groupId ==" + id);
			if (activity.app.occupier.communityName.equals(groupTitle)) {
				activity.groupFound = true;
				activity.groupId = id;
				break;
			}
			groupCursor.moveToNext();
		}
		groupCursor.close();
		// A missing group is created with the community name as its title, and the new row's id
		// becomes groupId.
		if (!activity.groupFound) {
			ContentValues values = new ContentValues();
			values.put("title", activity.app.occupier.communityName);
			activity.groupId = ContentUris.parseId(activity.getContentResolver()
					.insert(ContactsContract.Groups.CONTENT_URI, values));
			Log.e("ContactsTestActivity", "组新建成功");
		}
		for (int i = 0; i < activity.contacts.size(); i++) {
			Bizcard bizcard = (Bizcard) activity.contacts.get(i);
			Log.e("ContactsTestActivity",
					"new_contacts@@nickname ==" + bizcard.nickname + "##mobile==" + bizcard.mobile);
			// Checked before each card, so a cancel stops after the card in progress; cards
			// already written stay in contacts.
			if (activity.progressDialog.cancelled) {
				Log.e("ContactsTestActivity", "停止同步");
				break;
			}
			// -1 means no contact has this number; 0 means one does, and rawContactId now names
			// its raw contact.
			Integer existType = activity.checkContactExists(bizcard);
			Log.e("ContactsTestActivity", "existType == " + existType);
			switch (existType) {
			case -1:
				// An empty raw contact is inserted first to get the id that the name, phone (type
				// 2, labelled 手机号) and group rows below attach to.
				activity.rawContactId = "" + ContentUris.parseId(activity.getContentResolver()
						.insert(Uri.parse("content://com.android.contacts/raw_contacts"), new ContentValues()));
				try {
					ArrayList<ContentProviderOperation> ops = new ArrayList<ContentProviderOperation>();
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValue("raw_contact_id", activity.rawContactId)
							.withValue("mimetype", "vnd.android.cursor.item/name")
							.withValue("data2", bizcard.nickname).build());
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValue("raw_contact_id", activity.rawContactId)
							.withValue("mimetype", "vnd.android.cursor.item/phone_v2")
							.withValue("data1", bizcard.mobile).withValue("data2", Integer.valueOf(2))
							.withValue("data3", "手机号").build());
					ops.add(ContentProviderOperation.newInsert(Data.CONTENT_URI)
							.withValue("raw_contact_id", activity.rawContactId)
							.withValue("data1", Long.valueOf(activity.groupId))
							.withValue("mimetype", "vnd.android.cursor.item/group_membership").build());
					// The three rows go in as one batch; on failure only the stack trace is
					// printed and the loop moves on.
					activity.getContentResolver().applyBatch("com.android.contacts", ops);
				} catch (RemoteException e) {
					e.printStackTrace();
				} catch (OperationApplicationException e) {
					e.printStackTrace();
				}
				break;
			// Existing contact: only a group-membership row is added; its name and number are left
			// as they are.
			case 0: {
				ContentValues values = new ContentValues();
				values.put("raw_contact_id", activity.rawContactId);
				values.put("data1", Long.valueOf(activity.groupId));
				values.put("mimetype", "vnd.android.cursor.item/group_membership");
				activity.getContentResolver().insert(Data.CONTENT_URI, values);
				break;
			}
			default:
				break;
			}
			// Runs after either branch when the card has a positive image file id, and uses
			// whatever rawContactId that branch left.
			if (bizcard != null && bizcard.imageFileId != null && bizcard.imageFileId.intValue() > 0) {
				Log.e("ContactsTestActivity", "更新联系人图片" + bizcard.nickname);
				ContentResolver resolver = activity.getContentResolver();
				String imgPath = activity.app.serviceController.getSysFilePath(bizcard.imageFileId);
				Log.e("ContactsTestActivity", "更新的图片路径imgPath == " + imgPath);
				if (!TextUtils.isEmpty(imgPath)) {
					ContentValues values = new ContentValues();
					String where = "raw_contact_id = " + activity.rawContactId
							+ " AND mimetype=='vnd.android.cursor.item/photo'";
					// An existing photo row on this raw contact is updated in place; otherwise a
					// new one is inserted, so repeat syncs do not add another photo row.
					Cursor photoCursor = resolver.query(Data.CONTENT_URI, null, where, null, null);
					int idIndex = photoCursor.getColumnIndexOrThrow("_id");
					int photoRowId;
					if (photoCursor.moveToFirst()) {
						photoRowId = photoCursor.getInt(idIndex);
					} else {
						photoRowId = -1;
					}
					photoCursor.close();
					values.put("raw_contact_id", activity.rawContactId);
					values.put("is_super_primary", Integer.valueOf(1));
					// Image bytes go into data15; is_super_primary 1 marks this photo as the
					// contact's default.
					values.put("data15", readFileBytes(imgPath));
					values.put("mimetype", "vnd.android.cursor.item/photo");
					if (photoRowId >= 0) {
						resolver.update(Data.CONTENT_URI, values, "_id = " + photoRowId, null);
					} else {
						resolver.insert(Data.CONTENT_URI, values);
					}
				}
			}
			// Progress counts cards done, e.g. 3 after the third card, matching the max set to the
			// list size.
			int progress = i + 1;
			Message message = new Message();
			message.arg1 = progress;
			activity.handler.sendMessage(message);
		}
	}
}
