/*
 * Stores plain objects in SQLite through reflection. table() works out each class's column fields,
 * creates its table and caches the result; save, update, findAll and findFirst all go through it
 * and convert with toValues and read. For classes without an "id" field, a map of weak references
 * to row ids ties each saved or read object to its row, so update can find it. There is one
 * instance per application context. Each public method is synchronized, because the table cache
 * and the row-id map are shared.
 */
package com.velravik.sdk.database.xutils.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.velravik.sdk.database.xutils.exception.DbException;
import com.velravik.sdk.database.xutils.sqlite.Selector;

import java.lang.ref.Reference;
import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The SDK's database: stores plain objects, one table per class. The table is named after the
 * class (dots and '$' as '_'); its columns are the non-static, non-transient fields of type
 * String, int, long, boolean, float or double (or their boxes), named as the fields. A field
 * "id" of type int or long is the key, numbered by the database on save; the rows of a class
 * without one are told apart by the objects read from them.
 */
public class DbUtils {
    private static final String DB_NAME = "velravik_sdk.db";
    private static final int DB_VERSION = 1;
    private static final String ID = "id";

    /**
     * Only read and written inside the synchronized create.
     */
    private static DbUtils sInstance;

    private final Context context;
    private final SQLiteOpenHelper helper;
    /**
     * Caches each class's columns in the order table() found them, so each class is inspected and
     * its CREATE TABLE runs only once per instance.
     */
    private final Map<Class<?>, Map<String, Field>> tables = new LinkedHashMap<>();
    /**
     * Row ids of the objects read from tables that have no "id" field, found by the object itself
     * and not by its equals, the latest entry of an object counting; an entry goes once its object
     * is collected.
     */
    private final Map<WeakReference<Object>, Long> rowIds = new LinkedHashMap<>();
    /**
     * The weak references of collected objects are queued here; putRowId drains the queue to drop
     * their entries.
     */
    private final ReferenceQueue<Object> collected = new ReferenceQueue<>();

    private DbUtils(Context context) {
        this.context = context;
        // onUpgrade is empty, so when a class changes its existing table keeps its old columns;
        // the CREATE TABLE IF NOT EXISTS in table() does not alter the table.
        helper = new SQLiteOpenHelper(context, DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created when a class is first used
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /** The database of the application the context belongs to. */
    public static synchronized DbUtils create(Context context) {
        // Falls back to the given context when getApplicationContext returns null.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A different application context replaces the instance, and its table cache and row ids
        // go with it.
        if (sInstance == null || sInstance.context != app) {
            sInstance = new DbUtils(app);
        }
        return sInstance;
    }

    /** Inserts the object as a new row; a key field still 0 gets the row's number. */
    public synchronized void save(Object entity) throws DbException {
        // table() runs first, so the table exists before the insert.
        Map<String, Field> columns = table(entity.getClass());
        ContentValues values = toValues(entity, columns);
        Field idField = columns.get(ID);
        // With the id left out, AUTOINCREMENT numbers the row. An id already set, say 7, is
        // inserted as 7, and an existing row 7 makes the insert fail.
        if (idField != null && isZero(get(idField, entity))) {
            values.remove(ID);
        }
        try {
            // insertOrThrow throws SQLException instead of returning -1, so a failed insert
            // reaches the caller as DbException.
            long rowId = db().insertOrThrow(tableName(entity.getClass()), null, values);
            // Without a key field, only this entry lets update find the row later.
            if (idField == null) {
                putRowId(entity, rowId);
            } else if (isZero(get(idField, entity))) {
                setNumber(idField, entity, rowId);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** Writes the object back to the row it was read from or saved as. */
    public synchronized void update(Object entity) throws DbException {
        Map<String, Field> columns = table(entity.getClass());
        Field idField = columns.get(ID);
        String where;
        String[] args;
        // Objects with a key are matched by their id; an id that matches no row updates nothing,
        // and no error is raised.
        if (idField != null) {
            where = "\"" + ID + "\" = ?";
            args = new String[]{String.valueOf(get(idField, entity))};
        } else {
            // Found by identity: an equal object that was never saved or read through this
            // instance has no row.
            Long rowId = rowIdOf(entity);
            if (rowId == null) {
                throw new DbException("no stored row for " + entity);
            }
            where = "rowid = ?";
            args = new String[]{String.valueOf(rowId)};
        }
        try {
            // toValues includes the id column, so the row keeps the same id.
            db().update(tableName(entity.getClass()), toValues(entity, columns), where, args);
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    private void putRowId(Object entity, long rowId) {
        // The queued references are the map keys themselves, and WeakReference keeps Object's
        // identity equals, so remove finds them.
        for (Reference<?> gone = collected.poll(); gone != null; gone = collected.poll()) {
            rowIds.remove(gone);
        }
        // The reference is registered with collected, so it is queued once the object is
        // collected.
        rowIds.put(new WeakReference<>(entity, collected), rowId);
    }

    private Long rowIdOf(Object entity) {
        Long rowId = null;
        // Scans every entry and keeps the last match; for example, saving the same object twice
        // inserts two rows, and update then writes to the second.
        for (Map.Entry<WeakReference<Object>, Long> row : rowIds.entrySet()) {
            // Compares with ==; a cleared reference returns null and never matches an object.
            if (row.getKey().get() == entity) {
                rowId = row.getValue();
            }
        }
        return rowId;
    }

    /** Every row the selector matches, in the order stored; an empty list when none does. */
    public synchronized List<?> findAll(Selector selector) throws DbException {
        return query(selector, null);
    }

    /** The first row the selector matches, or null. */
    public synchronized Object findFirst(Selector selector) throws DbException {
        List<Object> rows = query(selector, "1");
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * limit is the LIMIT text: "1" for findFirst, null for no limit.
     */
    private List<Object> query(Selector selector, String limit) throws DbException {
        Class<?> type = selector.getEntityType();
        Map<String, Field> columns = table(type);
        // Column names go into the SQL text, so only names of stored fields are let through; an
        // unknown name fails here, before any SQL runs.
        for (String column : selector.getColumns()) {
            if (!columns.containsKey(column)) {
                throw new DbException("no column " + column + " in " + tableName(type));
            }
        }
        // rowid is selected as _rowid for classes without a key; ORDER BY rowid gives the stored
        // order.
        String sql = "SELECT rowid AS _rowid, * FROM \"" + tableName(type) + "\"" + selector.getWhereClause()
                + " ORDER BY rowid" + (limit == null ? "" : " LIMIT " + limit);
        List<Object> rows = new ArrayList<>();
        Cursor cursor = null;
        try {
            // The arguments are text, with booleans as "1" and "0", which matches how toValues
            // stores them.
            cursor = db().rawQuery(sql, selector.getWhereArgs());
            while (cursor.moveToNext()) {
                // Needs a no-argument constructor, of any access.
                Object entity = newInstance(type);
                for (Map.Entry<String, Field> column : columns.entrySet()) {
                    // A field with no column in the table, e.g. one added after the table was
                    // created, is skipped and keeps the value the constructor gave it.
                    int index = cursor.getColumnIndex(column.getKey());
                    if (index >= 0) {
                        read(cursor, index, column.getValue(), entity);
                    }
                }
                if (!columns.containsKey(ID)) {
                    // Objects read from a table without a key are tied to their rows here, so they
                    // can be updated later.
                    putRowId(entity, cursor.getLong(cursor.getColumnIndex("_rowid")));
                }
                rows.add(entity);
            }
        } catch (SQLException e) {
            throw new DbException(e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return rows;
    }

    /**
     * Reads use the writable database too; a failure to open it is reported as DbException.
     */
    private SQLiteDatabase db() throws DbException {
        try {
            return helper.getWritableDatabase();
        } catch (SQLException e) {
            throw new DbException(e);
        }
    }

    /** The stored columns of a class, creating its table on first use. */
    private Map<String, Field> table(Class<?> type) throws DbException {
        // A cache hit skips field inspection and CREATE TABLE.
        Map<String, Field> columns = tables.get(type);
        if (columns != null) {
            return columns;
        }
        columns = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        // Walks from the class up through its superclasses. seen skips a name already taken, so a
        // subclass field hides a superclass field with the same name.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                // Synthetic fields, such as an inner class's reference to its outer object, and
                // fields of unsupported types are not stored.
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()
                        || sqlType(field.getType()) == null || !seen.add(field.getName())) {
                    continue;
                }
                // Lets get and set reach private fields.
                field.setAccessible(true);
                columns.put(field.getName(), field);
            }
        }
        if (columns.isEmpty()) {
            throw new DbException(type.getName() + " has no field to store");
        }
        // A key of another type, e.g. a String id, is rejected before any table is created.
        if (columns.containsKey(ID) && !isNumberKey(columns.get(ID).getType())) {
            throw new DbException("the id of " + type.getName() + " must be an int or a long");
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS \"").append(tableName(type)).append("\" (");
        boolean first = true;
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            if (!first) {
                sql.append(", ");
            }
            first = false;
            sql.append('"').append(column.getKey()).append("\" ");
            Class<?> fieldType = column.getValue().getType();
            // INTEGER PRIMARY KEY makes the id the row's rowid; AUTOINCREMENT keeps numbers of
            // deleted rows from being reused.
            if (column.getKey().equals(ID)) {
                sql.append("INTEGER PRIMARY KEY AUTOINCREMENT");
            } else {
                sql.append(sqlType(fieldType));
            }
        }
        sql.append(')');
        try {
            // IF NOT EXISTS leaves a table from an earlier run as it is.
            db().execSQL(sql.toString());
        } catch (SQLException e) {
            throw new DbException(e);
        }
        // Cached only after the CREATE succeeds, so a failed class is tried again on its next use.
        tables.put(type, columns);
        return columns;
    }

    private static String tableName(Class<?> type) {
        // For example, pkg.Outer$Row becomes the table pkg_Outer_Row.
        return type.getName().replace('.', '_').replace('$', '_');
    }

    /**
     * null marks a type that is not stored.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == boolean.class || type == Boolean.class) {
            // Booleans are stored as INTEGER 0 or 1.
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static boolean isNumberKey(Class<?> type) {
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static boolean isZero(Object value) {
        // A null box counts as zero; the cast holds because the id field's type is checked in
        // table().
        return value == null || ((Number) value).longValue() == 0;
    }

    private static ContentValues toValues(Object entity, Map<String, Field> columns) throws DbException {
        ContentValues values = new ContentValues();
        for (Map.Entry<String, Field> column : columns.entrySet()) {
            Object value = get(column.getValue(), entity);
            String name = column.getKey();
            // Only boxed fields can be null; they are stored as NULL.
            if (value == null) {
                values.putNull(name);
            } else if (value instanceof String) {
                values.put(name, (String) value);
            } else if (value instanceof Boolean) {
                values.put(name, (Boolean) value ? 1 : 0);
            } else if (value instanceof Integer) {
                values.put(name, (Integer) value);
            } else if (value instanceof Long) {
                values.put(name, (Long) value);
            } else if (value instanceof Float) {
                values.put(name, (Float) value);
            } else {
                // Only Double remains here, since sqlType admits no other type.
                values.put(name, (Double) value);
            }
        }
        return values;
    }

    private static void read(Cursor cursor, int index, Field field, Object entity) throws DbException {
        Class<?> type = field.getType();
        Object value;
        // A NULL leaves a primitive field at its current value, but sets a boxed field to null.
        if (cursor.isNull(index)) {
            if (type.isPrimitive()) {
                return;
            }
            value = null;
        } else if (type == String.class) {
            value = cursor.getString(index);
        } else if (type == int.class || type == Integer.class) {
            value = cursor.getInt(index);
        } else if (type == long.class || type == Long.class) {
            value = cursor.getLong(index);
        } else if (type == boolean.class || type == Boolean.class) {
            // Any non-zero value reads as true.
            value = cursor.getInt(index) != 0;
        } else if (type == float.class || type == Float.class) {
            value = cursor.getFloat(index);
        } else {
            value = cursor.getDouble(index);
        }
        set(field, entity, value);
    }

    private static void setNumber(Field field, Object entity, long value) throws DbException {
        // The box must fit the field: Field.set cannot unbox a Long into an int field, so an int
        // key gets the row number cast to int, e.g. 42L becomes 42.
        Class<?> type = field.getType();
        set(field, entity, type == int.class || type == Integer.class ? (Object) (int) value : (Object) value);
    }

    /**
     * Fields come from table(), which has already made them accessible.
     */
    private static Object get(Field field, Object entity) throws DbException {
        try {
            return field.get(entity);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    private static void set(Field field, Object entity, Object value) throws DbException {
        try {
            field.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new DbException(e);
        }
    }

    /**
     * Fails as DbException when the class has no no-argument constructor, e.g. a non-static inner
     * class.
     */
    private static Object newInstance(Class<?> type) throws DbException {
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new DbException(e);
        }
    }
}
