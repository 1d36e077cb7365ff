/*
 * Supplies the one SQLiteOpenHelper that Model works through and creates model tables lazily on
 * it. Model constructors record their classes in a static set. Model's data methods reach the
 * helper through helperFor and call ensureTable before each access, while getDatabase serves
 * callers that bypass Model. Each helper remembers which tables it has prepared, so the schema
 * work runs once per helper and class.
 */
package com.drasavo.mobile.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.drasavo.mobile.app.model.Bizcard;
import com.drasavo.mobile.app.model.authority.AuthorityBizcardRel;
import com.drasavo.mobile.app.model.block.BlockInfo;
import com.drasavo.mobile.app.model.neighbor.BlockBizcardRel;
import com.drasavo.mobile.app.model.org.OrgBizcardRel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Opens the app's SQLite database in onCreate. A model's table is created the first time the
 * model class is used. getDatabase() hands the database out for raw SQL, so it first creates the
 * tables of every model class seen so far and of the models that raw SQL addresses
 * (DataSyncListener, BizcardSaveListener, ExpandListNeighborActivity).
 */
public class Application extends android.app.Application {

	/**
	 * These models are read or written by raw SQL without an instance being built first, so
	 * getDatabase prepares their tables even if no instance was ever created.
	 */
	private static final Class[] RAW_SQL_MODELS = { Bizcard.class, BlockInfo.class, BlockBizcardRel.class,
			AuthorityBizcardRel.class, OrgBizcardRel.class };

	/**
	 * Model constructors and getDatabase both touch this set, so every access locks on the set
	 * itself.
	 */
	private static final Set<Class> seen = new HashSet<Class>();

	private static Application instance;

	private static DbHelper fallback;

	private DbHelper dbHelper;

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// Sets instance first and opens the writable database at start; tables still come later,
		// one per model class.
		getDbHelper().getWritableDatabase();
	}

	public synchronized DbHelper getDbHelper() {
		if (dbHelper == null) {
			dbHelper = new DbHelper(this);
		}
		return dbHelper;
	}

	/**
	 * The helper of the application that the context belongs to.
	 */
	static synchronized DbHelper helperFor(Context context) {
		Context app = context == null ? null : context.getApplicationContext();
		if (app == null) {
			app = context;
		}
		if (app instanceof Application) {
			return ((Application) app).getDbHelper();
		}
		// A context that is not this Application still gets the running Application's helper once
		// onCreate has set instance; only before that is a separate fallback helper built and
		// kept.
		if (instance != null) {
			return instance.getDbHelper();
		}
		if (fallback == null) {
			fallback = new DbHelper(app);
		}
		return fallback;
	}

	static void seen(Class cls) {
		synchronized (seen) {
			seen.add(cls);
		}
	}

	public static class DbHelper extends SQLiteOpenHelper {

		private final Set<Class> tables = Collections.synchronizedSet(new HashSet<Class>());

		DbHelper(Context context) {
			// Version 1 with empty onCreate and onUpgrade: the schema is never versioned, and
			// missing columns are added by Model.createTable instead.
			super(context, "drasavo.db", null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		}

		public SQLiteDatabase getDatabase() {
			List<Class> classes = new ArrayList<Class>();
			synchronized (seen) {
				// Copied under the lock, so constructors that add classes meanwhile do not disturb
				// the loop below.
				classes.addAll(seen);
			}
			for (Class cls : RAW_SQL_MODELS) {
				classes.add(cls);
			}
			// A class in both lists is prepared only once, because ensureTable skips any class
			// already in tables.
			for (Class cls : classes) {
				ensureTable(cls);
			}
			return getWritableDatabase();
		}

		/**
		 * Creates the class's table once per run, and adds the columns an older table lacks. It
		 * takes no Java lock around the SQL (SQLite serialises it), so a thread that holds a
		 * transaction and one that waits for the database cannot block each other.
		 */
		SQLiteDatabase ensureTable(Class cls) {
			SQLiteDatabase db = getWritableDatabase();
			if (!tables.contains(cls)) {
				Model.createTable(db, cls);
				tables.add(cls);
			}
			return db;
		}
	}
}
