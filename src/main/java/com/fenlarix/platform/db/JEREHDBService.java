package com.fenlarix.platform.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.fenlarix.platform.constants.Constants;
import com.fenlarix.platform.tools.JEREHCommStrTools;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 本地数据库(tbbbsdb)操作。
 * 表名为实体类名经replaceXHX转换(JkFamily→Jk_Family)，列名为属性名的下划线形式(relationUserId→relation_user_id)；
 * 查询结果按列名(含别名)对应到属性，不区分大小写和下划线。日期以"yyyy-MM-dd HH:mm:ss"文本保存。
 * 调用方不捕获异常，所以各方法出错时只打印，并返回空结果。
 */
public class JEREHDBService {
	/**
	 * Used both to write and to parse Date fields, so text written here reads back to the same
	 * second.
	 */
	private static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 保存或更新：有id且该id已存在时更新，否则插入(id为空时由数据库生成并写回实体)。
	 * 传入List时逐条保存。
	 */
	public static synchronized boolean saveOrUpdate(Context ctx, Object entity) {
		// A List is saved element by element in one transaction, each element keyed by id.
		if (entity instanceof List) {
			return saveList(ctx, (List<?>) entity);
		}
		return saveOne(ctx, entity, "id");
	}

	/**
	 * 在一个事务内保存列表
	 */
	public static synchronized void saveOrUpdateList(Context ctx, List<?> list) {
		saveList(ctx, list);
	}

	/**
	 * 按uuid保存或更新
	 */
	public static synchronized boolean saveOrUpdateByUUId(Context ctx, Object entity) {
		return saveOne(ctx, entity, "uuid");
	}

	/**
	 * 清空实体对应的表
	 */
	public static synchronized void deleteAll(Context ctx, Class<?> cls) {
		// The table name comes from the same conversion that saves use.
		deleteAll(ctx, "DELETE FROM " + tableName(cls));
	}

	/**
	 * 执行调用方给出的删除语句
	 */
	public static synchronized void deleteAll(Context ctx, String sql) {
		SQLiteDatabase db = null;
		try {
			db = open();
			db.execSQL(sql);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(db, null);
		}
	}

	/**
	 * 按主键读取一条，没有时返回null
	 */
	public static synchronized Object load(Context ctx, Class<?> cls, Object id) {
		// The query names the column id literally, while saves accept any column whose lowercase
		// form without underscores is id.
		List<Object> list = query(ctx, cls, "SELECT * FROM " + tableName(cls) + " WHERE id=?",
				new String[] { String.valueOf(id) }, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * SQL结果的第一行，没有时返回null；args为SQL中?的值
	 */
	public static synchronized Object singleLoadBySQL(Context ctx, Class<?> cls, String sql, String... args) {
		// With max 1 only the first row becomes an object; later rows are not read.
		List<Object> list = query(ctx, cls, sql, args, 1);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * SQL结果的全部行(ArrayList)，出错时为空列表
	 */
	public static synchronized List<?> list(Context ctx, Class<?> cls, String sql) {
		// max -1 means no limit.
		return query(ctx, cls, sql, null, -1);
	}

	/**
	 * SQL返回的行数，出错时为0
	 */
	public static synchronized int count(Context ctx, String sql) {
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = open();
			cursor = db.rawQuery(sql, null);
			// getCount counts result rows and does not read a COUNT value: for SELECT COUNT(*) it
			// answers 1.
			return cursor.getCount();
		} catch (Exception e) {
			e.printStackTrace();
			return 0;
		} finally {
			close(db, cursor);
		}
	}

	// ------------------------------------------------------------------

	// 安装包自带的库由启动页(WelcomeActivity)放好
	private static SQLiteDatabase open() {
		// CREATE_IF_NECESSARY makes an empty database file when the bundled one is missing; saves
		// then fail with "no table".
		return SQLiteDatabase.openDatabase(Constants.FileLocation.DB_PATH, null,
				SQLiteDatabase.OPEN_READWRITE | SQLiteDatabase.CREATE_IF_NECESSARY);
	}

	private static void close(SQLiteDatabase db, Cursor cursor) {
		if (cursor != null) {
			cursor.close();
		}
		if (db != null) {
			db.close();
		}
	}

	private static boolean saveOne(Context ctx, Object entity, String keyName) {
		SQLiteDatabase db = null;
		try {
			db = open();
			save(db, entity, keyName);
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			close(db, null);
		}
	}

	/**
	 * One failing element only sets the result to false. The transaction is still committed, so
	 * the other elements stay saved. A failure outside the loop skips setTransactionSuccessful, so
	 * endTransaction rolls back. A null list commits an empty transaction and answers true.
	 */
	private static boolean saveList(Context ctx, List<?> list) {
		boolean success = true;
		SQLiteDatabase db = null;
		try {
			db = open();
			db.beginTransaction();
			for (int i = 0; list != null && i < list.size(); i++) {
				try {
					save(db, list.get(i), "id");
				} catch (Exception e) {
					e.printStackTrace();
					success = false;
				}
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
			success = false;
		} finally {
			// inTransaction covers the case where open failed or beginTransaction never ran.
			if (db != null && db.inTransaction()) {
				db.endTransaction();
			}
			close(db, null);
		}
		return success;
	}

	/**
	 * 按keyName(id或uuid)对应的列更新，没有更新到行时插入
	 */
	private static void save(SQLiteDatabase db, Object entity, String keyName) throws Exception {
		String table = tableName(entity.getClass());
		Map<String, Field> fields = fieldMap(entity.getClass());
		ContentValues values = new ContentValues();
		String keyColumn = null;
		String idColumn = null;
		// Columns come from the live table, so fields without a column are ignored and columns
		// without a field are left out of the write.
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			while (cursor.moveToNext()) {
				String column = cursor.getString(cursor.getColumnIndex("name"));
				// key() folds both names: the column relation_user_id and the field relationUserId
				// both become relationuserid.
				Field field = fields.get(key(column));
				if (field == null) {
					continue;
				}
				// Every matching column is written, nulls included, so an update also overwrites
				// columns whose fields are null.
				putValue(values, column, field.get(entity));
				if (key(column).equals(keyName)) {
					keyColumn = column;
				}
				if (key(column).equals("id")) {
					idColumn = column;
				}
			}
		} finally {
			cursor.close();
		}
		// No values means there is no table or no shared column; both throw here so no empty row
		// is inserted.
		if (values.size() == 0) {
			throw new IllegalStateException("no table " + table + " for " + entity.getClass().getName());
		}
		// isEmpty treats null, "" and numeric zero alike, so an id of 0 counts as unset and the
		// entity goes to insert.
		if (keyColumn != null && !isEmpty(values.get(keyColumn))) {
			// When saving by uuid without an id, the empty id is dropped so the update keeps the
			// row's stored id.
			if (idColumn != null && !idColumn.equals(keyColumn) && isEmpty(values.get(idColumn))) {
				values.remove(idColumn);
			}
			String keyValue = String.valueOf(values.get(keyColumn));
			// Example: a uuid with no stored row updates 0 rows and falls through to insert with
			// the same values.
			if (db.update(table, values, keyColumn + "=?", new String[] { keyValue }) > 0) {
				return;
			}
		}
		// An empty id is removed so SQLite assigns the rowid, which setId writes back into the
		// entity.
		if (idColumn != null && isEmpty(values.get(idColumn))) {
			values.remove(idColumn);
			long rowId = db.insertOrThrow(table, null, values);
			setId(fields.get("id"), entity, rowId);
		} else {
			// The row is inserted with the key it already has; insertOrThrow throws on a
			// constraint clash, and callers turn that into false.
			db.insertOrThrow(table, null, values);
		}
	}

	private static List<Object> query(Context ctx, Class<?> cls, String sql, String[] args, int max) {
		ArrayList<Object> result = new ArrayList<Object>();
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try {
			db = open();
			cursor = db.rawQuery(sql, args);
			Map<String, Field> fields = fieldMap(cls);
			while (cursor.moveToNext() && (max < 0 || result.size() < max)) {
				// Entities need an accessible no-argument constructor; if it fails, the exception
				// ends the loop and the rows built so far are returned.
				Object bean = cls.getDeclaredConstructor().newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field = fields.get(key(cursor.getColumnName(i)));
					// SQL NULL leaves the field at its default, so a primitive int stays 0.
					if (field != null && !cursor.isNull(i)) {
						field.set(bean, readValue(cursor, i, field.getType()));
					}
				}
				result.add(bean);
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			close(db, cursor);
		}
		return result;
	}

	private static String tableName(Class<?> cls) {
		return JEREHCommStrTools.replaceXHX(cls.getSimpleName());
	}

	// 列名或属性名去掉下划线后的小写形式
	private static String key(String name) {
		return name.replace("_", "").toLowerCase(Locale.US);
	}

	// 实体及其父类的非静态属性
	private static Map<String, Field> fieldMap(Class<?> cls) {
		Map<String, Field> map = new HashMap<String, Field>();
		// Walking up from the subclass, the first field found for a key wins; transient fields are
		// skipped as well as static ones.
		for (Class<?> c = cls; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || map.containsKey(key(field.getName()))) {
					continue;
				}
				field.setAccessible(true);
				map.put(key(field.getName()), field);
			}
		}
		return map;
	}

	private static boolean isEmpty(Object value) {
		// Example: Integer 0, Long 0L and Double 0.4 (longValue 0) all count as empty.
		return value == null || "".equals(String.valueOf(value))
				|| (value instanceof Number && ((Number) value).longValue() == 0);
	}

	private static void putValue(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Integer || value instanceof Short || value instanceof Byte) {
			values.put(column, ((Number) value).intValue());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Double || value instanceof Float) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Boolean) {
			// Stored as 1 or 0 and read back as true for any non-zero value.
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			// Date subclasses such as java.sql.Timestamp match too and lose their milliseconds in
			// this text.
			values.put(column, new SimpleDateFormat(DATE_FORMAT, Locale.US).format((Date) value));
		} else if (value instanceof byte[]) {
			values.put(column, (byte[]) value);
		} else {
			values.put(column, String.valueOf(value));
		}
	}

	private static Object readValue(Cursor cursor, int i, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(i);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(i);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(i);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(i);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(i);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(i) != 0;
		} else if (type == byte[].class) {
			return cursor.getBlob(i);
		} else if (Date.class.isAssignableFrom(type)) {
			long time;
			// Integer columns are read as epoch milliseconds. Text of 10 characters or fewer uses
			// the date-only pattern, and longer text uses the full one.
			if (cursor.getType(i) == Cursor.FIELD_TYPE_INTEGER) {
				time = cursor.getLong(i);
			} else {
				String text = cursor.getString(i);
				String pattern = text.length() > 10 ? DATE_FORMAT : "yyyy-MM-dd";
				// With a ParsePosition, parse answers null instead of throwing, and any text after
				// the pattern is ignored.
				Date date = new SimpleDateFormat(pattern, Locale.US).parse(text, new ParsePosition(0));
				if (date == null) {
					return null;
				}
				time = date.getTime();
			}
			if (type == java.sql.Timestamp.class) {
				return new java.sql.Timestamp(time);
			} else if (type == java.sql.Date.class) {
				return new java.sql.Date(time);
			}
			return new Date(time);
		}
		// Every other field type, String included, takes the column as text.
		return cursor.getString(i);
	}

	private static void setId(Field field, Object entity, long rowId) throws IllegalAccessException {
		// A field of any other type is left unchanged, although the row is inserted.
		if (field.getType() == int.class || field.getType() == Integer.class) {
			field.set(entity, (int) rowId);
		} else if (field.getType() == long.class || field.getType() == Long.class) {
			field.set(entity, rowId);
		} else if (field.getType() == String.class) {
			field.set(entity, String.valueOf(rowId));
		}
	}
}
