/*
 * Maps model subclasses to SQLite tables by reflection. Every operation first goes through
 * database(), which fetches the shared helper and makes sure the class's table and columns exist.
 * save writes the annotated fields as ContentValues and takes id from the insert. load builds a
 * SELECT and turns each row into a new instance with fromCursor. The field list is computed once
 * per class and shared by the writer, the reader and createTable, so names and SQL types always
 * follow the same rules.
 */
package com.drasavo.mobile.activeandroid;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.drasavo.mobile.activeandroid.annotation.Column;
import com.drasavo.mobile.activeandroid.annotation.Table;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A row of a table. The table is the @Table name, else the simple class name; only @Column fields
 * are stored, each under its annotation name, else its field name. Every table also has a hidden
 * "id INTEGER PRIMARY KEY AUTOINCREMENT"; a row that was loaded or saved before is updated by it.
 * Booleans are stored as 0/1. The where texts are put into the SQL as they are.
 */
public class Model {

	private static final Map<Class, List<Field>> columnCache = new HashMap<Class, List<Field>>();

	private Context context;

	/**
	 * Row id: null until save inserts the row or fromCursor loads it, and cleared again by delete.
	 */
	private Long id;

	public Model(Context context) {
		this.context = context;
		// Registers the class so that Application's getDatabase also creates this class's table.
		Application.seen(getClass());
	}

	public void save() {
		SQLiteDatabase db = database(context, getClass());
		String table = tableName(getClass());
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(getClass())) {
				String name = columnName(field);
				Object value = field.get(this);
				// Each value is stored by its runtime type: Boolean as 1 or 0, Date as epoch
				// milliseconds, and any other type as its toString() text.
				if (value == null) {
					values.putNull(name);
				} else if (value instanceof Boolean) {
					values.put(name, ((Boolean) value) ? 1 : 0);
				} else if (value instanceof Integer) {
					values.put(name, (Integer) value);
				} else if (value instanceof Long) {
					values.put(name, (Long) value);
				} else if (value instanceof Double) {
					values.put(name, (Double) value);
				} else if (value instanceof Float) {
					values.put(name, (Float) value);
				} else if (value instanceof Date) {
					values.put(name, ((Date) value).getTime());
				} else {
					values.put(name, value.toString());
				}
			}
		} catch (IllegalAccessException e) {
			throw new RuntimeException(e);
		}
		// An update that matches no row, e.g. id 5 after that row was deleted elsewhere, falls
		// through to an insert, which gives the model a new id.
		if (id != null && db.update(table, values, "id=" + id, null) > 0) {
			return;
		}
		long rowId = db.insert(table, null, values);
		// insert returns -1 when it fails; id then stays null, so the next save tries an insert
		// again.
		id = rowId == -1 ? null : Long.valueOf(rowId);
	}

	public void delete() {
		if (id != null) {
			database(context, getClass()).delete(tableName(getClass()), "id=" + id, null);
			id = null;
		}
	}

	public static void save(List list) {
		if (list == null || list.isEmpty()) {
			return;
		}
		// The first element's context and class choose the database; every element must be a Model
		// or the cast throws.
		Model first = (Model) list.get(0);
		SQLiteDatabase db = database(first.context, first.getClass());
		// A single transaction wraps all the saves, so if any save throws, endTransaction runs
		// without setTransactionSuccessful and none of the rows are kept.
		db.beginTransaction();
		try {
			for (Object model : list) {
				((Model) model).save();
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	public static ArrayList query(Context context, Class cls) {
		return query(context, cls, null, null, null, null, null, null);
	}

	public static ArrayList query(Context context, Class cls, String[] columns, String where) {
		return query(context, cls, columns, where, null, null, null, null);
	}

	public static ArrayList query(Context context, Class cls, String[] columns, String where, String orderBy) {
		return query(context, cls, columns, where, null, null, orderBy, null);
	}

	public static ArrayList query(Context context, Class cls, String[] columns, String where, String orderBy,
			String limit) {
		return query(context, cls, columns, where, null, null, orderBy, limit);
	}

	/**
	 * columns is not used: every column is read, so the models come back whole.
	 */
	public static ArrayList query(Context context, Class cls, String[] columns, String where, String groupBy,
			String having, String orderBy, String limit) {
		return load(context, cls, where, groupBy, having, orderBy, limit, false);
	}

	public static Model querySingle(Context context, Class cls, String[] columns, String where) {
		return querySingle(context, cls, columns, where, null);
	}

	public static Model querySingle(Context context, Class cls, String[] columns, String where, String orderBy) {
		ArrayList list = load(context, cls, where, null, null, orderBy, null, true);
		return list.isEmpty() ? null : (Model) list.get(0);
	}

	public static int delete(Context context, Class cls) {
		return delete(context, cls, null);
	}

	public static int delete(Context context, Class cls, String where) {
		// A blank where becomes 1, which matches every row, so the whole table is cleared and the
		// number of removed rows is returned.
		return database(context, cls).delete(tableName(cls), isEmpty(where) ? "1" : where, null);
	}

	public static int deleteByList(Context context, Class cls, List<String> wheres) {
		SQLiteDatabase db = database(context, cls);
		int count = 0;
		db.beginTransaction();
		try {
			// Each delete goes through the same helper's database and so joins this transaction; a
			// blank entry in wheres clears the whole table.
			for (String where : wheres) {
				count += delete(context, cls, where);
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
		return count;
	}

	private static ArrayList load(Context context, Class cls, String where, String groupBy, String having,
			String orderBy, String limit, boolean single) {
		SQLiteDatabase db = database(context, cls);
		// Clauses are appended in SQL order, and a blank one is left out: where "name='x'" with
		// orderBy "id desc" gives "select * from T where name='x' order by id desc".
		StringBuilder sql = new StringBuilder("select * from ").append(tableName(cls));
		if (!isEmpty(where)) {
			sql.append(" where ").append(where);
		}
		if (!isEmpty(groupBy)) {
			sql.append(" group by ").append(groupBy);
		}
		if (!isEmpty(having)) {
			sql.append(" having ").append(having);
		}
		if (!isEmpty(orderBy)) {
			sql.append(" order by ").append(orderBy);
		}
		if (!isEmpty(limit)) {
			sql.append(" limit ").append(limit);
		}
		ArrayList list = new ArrayList();
		Cursor cursor = db.rawQuery(sql.toString(), null);
		try {
			while (cursor.moveToNext()) {
				list.add(fromCursor(context, cls, cursor));
				// querySingle keeps only the cursor's first row, and orderBy decides which row
				// that is.
				if (single) {
					break;
				}
			}
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Model fromCursor(Context context, Class cls, Cursor cursor) {
		try {
			// Requires a public constructor taking a single Context; any reflection or type
			// mismatch is rethrown below as "cannot load".
			Model model = (Model) cls.getConstructor(Context.class).newInstance(context);
			int idIndex = cursor.getColumnIndex("id");
			model.id = idIndex < 0 || cursor.isNull(idIndex) ? null : Long.valueOf(cursor.getLong(idIndex));
			for (Field field : columns(cls)) {
				int i = cursor.getColumnIndex(columnName(field));
				// A field whose column is absent from the cursor keeps the value the constructor
				// gave it.
				if (i < 0) {
					continue;
				}
				Class type = field.getType();
				if (cursor.isNull(i)) {
					// A NULL cannot be put into a primitive field, so such a field keeps its
					// constructor value.
					if (!type.isPrimitive()) {
						field.set(model, null);
					}
				} else if (type == Integer.class || type == int.class) {
					field.set(model, cursor.getInt(i));
				} else if (type == Long.class || type == long.class) {
					field.set(model, cursor.getLong(i));
				} else if (type == Double.class || type == double.class) {
					field.set(model, cursor.getDouble(i));
				} else if (type == Float.class || type == float.class) {
					field.set(model, cursor.getFloat(i));
				} else if (type == Boolean.class || type == boolean.class) {
					field.set(model, cursor.getInt(i) != 0);
				} else if (type == Date.class) {
					field.set(model, new Date(cursor.getLong(i)));
				} else {
					// Any other field type is given the text value, so set throws here for a field
					// type that is not String.
					field.set(model, cursor.getString(i));
				}
			}
			return model;
		} catch (Exception e) {
			throw new RuntimeException("cannot load " + cls.getName(), e);
		}
	}

	private static SQLiteDatabase database(Context context, Class cls) {
		// Every Model access passes through here, so the class's table and columns exist before
		// its SQL runs.
		return Application.helperFor(context).ensureTable(cls);
	}

	/**
	 * Runs in one transaction, so two threads creating the same table do not both add a column.
	 */
	static void createTable(SQLiteDatabase db, Class cls) {
		String table = tableName(cls);
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table)
				.append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
		for (Field field : columns(cls)) {
			sql.append(", ").append(columnName(field)).append(' ').append(sqlType(field));
		}
		db.beginTransaction();
		try {
			db.execSQL(sql.append(")").toString());
			Set<String> existing = new HashSet<String>();
			// table_info lists the columns that exist; names are compared in lower case because
			// SQLite ignores case in column names.
			Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
			try {
				while (cursor.moveToNext()) {
					existing.add(cursor.getString(cursor.getColumnIndex("name")).toLowerCase());
				}
			} finally {
				cursor.close();
			}
			// Example: a stored table with id and name, and a class that now also has phone; the
			// CREATE does nothing and only phone is added by ALTER TABLE.
			for (Field field : columns(cls)) {
				if (!existing.contains(columnName(field).toLowerCase())) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + columnName(field) + " " + sqlType(field));
				}
			}
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}
	}

	static String tableName(Class cls) {
		Table table = (Table) cls.getAnnotation(Table.class);
		if (table != null) {
			// tableName() takes precedence over name(); if both are blank, the simple class name
			// is used.
			if (!isEmpty(table.tableName())) {
				return table.tableName();
			}
			if (!isEmpty(table.name())) {
				return table.name();
			}
		}
		return cls.getSimpleName();
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		if (!isEmpty(column.columnName())) {
			return column.columnName();
		}
		return isEmpty(column.name()) ? field.getName() : column.name();
	}

	private static String sqlType(Field field) {
		Class type = field.getType();
		// Uses the same mapping that save writes: Boolean and Date become INTEGER, and unknown
		// types become TEXT.
		if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
			return "REAL";
		}
		if (type == Integer.class || type == int.class || type == Long.class || type == long.class
				|| type == Boolean.class || type == boolean.class || type == Date.class) {
			return "INTEGER";
		}
		return "TEXT";
	}

	/**
	 * The @Column fields of the class and its superclasses below Model.
	 */
	private static List<Field> columns(Class cls) {
		synchronized (columnCache) {
			List<Field> fields = columnCache.get(cls);
			if (fields == null) {
				fields = new ArrayList<Field>();
				// Walks up the class chain, subclass first, and stops before Model, so neither
				// Model nor its superclasses are scanned.
				for (Class c = cls; c != null && c != Model.class; c = c.getSuperclass()) {
					for (Field field : c.getDeclaredFields()) {
						if (field.isAnnotationPresent(Column.class)) {
							field.setAccessible(true);
							fields.add(field);
						}
					}
				}
				columnCache.put(cls, fields);
			}
			return fields;
		}
	}

	private static boolean isEmpty(String text) {
		// Whitespace-only text counts as empty, so a where made of spaces adds no clause.
		return text == null || text.trim().length() == 0;
	}
}
