// Stand-in for xUtils 2 (com.lidroid.xutils.DbUtils): stores objects as rows of Android's SQLite, one
// table per class (@Table name, else the class name), one column per field (@Id/@Column column, else the
// field name; lists and other objects as JSON). The key is the @Id field, else a field named id or _id.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.google.gson.Gson;
import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.Table;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {

    private static final String DB_NAME = "xUtils.db";

    private final SQLiteOpenHelper helper;
    private final Map<Class<?>, TableInfo> tables = new HashMap<>();
    private final Gson gson = new Gson();

    private static final class TableInfo {
        String name;
        final List<Field> fields = new ArrayList<>();
        final List<String> columns = new ArrayList<>();
        Field id;
        String idColumn;
        boolean autoIncrement;
    }

    private DbUtils(Context context) {
        helper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // tables are created on first use of each class
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * Each call opens a new helper on the same xUtils.db file, unlike xUtils 2, whose create
     * returns one cached DbUtils per database name.
     */
    public static DbUtils create(Context context) {
        return new DbUtils(context);
    }

    /** Every stored row of the class, in insertion order; empty when there is none. */
    public synchronized <T> List<T> query(Class<T> entityType) {
        return findAll(entityType);
    }

    /** Every stored row of the class, in insertion order; empty when there is none. */
    public synchronized <T> List<T> findAll(Class<T> entityType) {
        TableInfo table = table(entityType);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = helper.getWritableDatabase().query(quote(table.name), null, null, null, null, null, "rowid")) {
            Constructor<T> constructor = entityType.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (int i = 0; i < table.fields.size(); i++) {
                    int index = cursor.getColumnIndex(table.columns.get(i));
                    if (index >= 0 && !cursor.isNull(index)) {
                        table.fields.get(i).set(entity, read(cursor, index, table.fields.get(i)));
                    }
                }
                result.add(entity);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
        return result;
    }

    /** Inserts the object as a new row; a row with the same key is left as it is. */
    public synchronized void save(Object entity) {
        TableInfo table = table(entity.getClass());
        ContentValues values = values(table, entity);
        Object id = get(table.id, entity);
        if (table.autoIncrement && (id == null || ((Number) id).longValue() == 0)) {
            values.remove(table.idColumn);
        }
        // SQLiteDatabase.insert returns -1 on a key conflict instead of throwing, so a duplicate
        // is dropped silently here, whereas xUtils 2 runs a plain INSERT and throws DbException.
        long rowId = helper.getWritableDatabase().insert(quote(table.name), null, values);
        if (table.autoIncrement && rowId != -1 && (id == null || ((Number) id).longValue() == 0)) {
            set(table.id, entity, rowId);
        }
    }

    /** Writes the object's fields into the row with its key. */
    public synchronized void update(Object entity) {
        TableInfo table = table(entity.getClass());
        if (table.id == null) return;
        ContentValues values = values(table, entity);
        values.remove(table.idColumn);
        Object id = get(table.id, entity);
        // xUtils 2 throws DbException when the key value is null; this stub instead updates every
        // row whose key column is NULL.
        if (id == null) {
            helper.getWritableDatabase().update(quote(table.name), values, quote(table.idColumn) + " IS NULL", null);
        } else {
            helper.getWritableDatabase().update(quote(table.name), values, quote(table.idColumn) + " = ?", new String[]{keyOf(id)});
        }
    }

    /** Removes the row with the object's key. */
    public synchronized void delete(Object entity) {
        TableInfo table = table(entity.getClass());
        if (table.id == null) return;
        Object id = get(table.id, entity);
        // As in update, a null key here deletes every row with a NULL key, where xUtils 2 throws
        // DbException.
        if (id == null) {
            helper.getWritableDatabase().delete(quote(table.name), quote(table.idColumn) + " IS NULL", null);
        } else {
            helper.getWritableDatabase().delete(quote(table.name), quote(table.idColumn) + " = ?", new String[]{keyOf(id)});
        }
    }

    private static String quote(String name) {
        return "\"" + name.replace("\"", "\"\"") + "\"";
    }

    private static String keyOf(Object id) {
        if (id instanceof Boolean) return (Boolean) id ? "1" : "0";
        return String.valueOf(id);
    }

    private TableInfo table(Class<?> type) {
        TableInfo table = tables.get(type);
        if (table != null) return table;
        table = new TableInfo();
        Table tableAnnotation = type.getAnnotation(Table.class);
        table.name = tableAnnotation != null && !tableAnnotation.name().isEmpty()
                ? tableAnnotation.name() : type.getName().replace('.', '_');
        Field idByName = null;
        String idByNameColumn = null;
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || field.isSynthetic()) continue;
                field.setAccessible(true);
                String column = field.getName();
                Id id = field.getAnnotation(Id.class);
                Column col = field.getAnnotation(Column.class);
                if (id != null && !id.column().isEmpty()) column = id.column();
                else if (col != null && !col.column().isEmpty()) column = col.column();
                if (table.columns.contains(column)) continue;
                table.fields.add(field);
                table.columns.add(column);
                if (id != null && table.id == null) {
                    table.id = field;
                    table.idColumn = column;
                } else if (idByName == null && (field.getName().equals("id") || field.getName().equals("_id"))) {
                    idByName = field;
                    idByNameColumn = column;
                }
            }
        }
        if (table.id == null && idByName != null) {
            table.id = idByName;
            table.idColumn = idByNameColumn;
        }
        if (table.id != null) {
            Class<?> t = table.id.getType();
            table.autoIncrement = t == int.class || t == Integer.class || t == long.class || t == Long.class;
        }
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
        for (int i = 0; i < table.fields.size(); i++) {
            if (i > 0) sql.append(", ");
            Field field = table.fields.get(i);
            sql.append(quote(table.columns.get(i))).append(' ').append(sqlType(field.getType()));
            if (field == table.id) sql.append(table.autoIncrement ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
        }
        sql.append(')');
        helper.getWritableDatabase().execSQL(sql.toString());
        tables.put(type, table);
        return table;
    }

    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class || t == short.class
                || t == Short.class || t == byte.class || t == Byte.class || t == boolean.class
                || t == Boolean.class || t == Date.class) return "INTEGER";
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) return "REAL";
        if (t == byte[].class) return "BLOB";
        return "TEXT";
    }

    private ContentValues values(TableInfo table, Object entity) {
        ContentValues values = new ContentValues();
        for (int i = 0; i < table.fields.size(); i++) {
            String column = table.columns.get(i);
            Field field = table.fields.get(i);
            Object value = get(field, entity);
            if (value == null) values.putNull(column);
            else if (value instanceof String) values.put(column, (String) value);
            else if (value instanceof Boolean) values.put(column, (Boolean) value ? 1 : 0);
            else if (value instanceof Float || value instanceof Double) values.put(column, ((Number) value).doubleValue());
            else if (value instanceof Number) values.put(column, ((Number) value).longValue());
            else if (value instanceof byte[]) values.put(column, (byte[]) value);
            else if (value instanceof Date) values.put(column, ((Date) value).getTime());
            else if (value instanceof Character) values.put(column, value.toString());
            else values.put(column, gson.toJson(value, field.getGenericType()));
        }
        return values;
    }

    private Object read(Cursor cursor, int index, Field field) {
        Class<?> t = field.getType();
        if (t == String.class) return cursor.getString(index);
        if (t == int.class || t == Integer.class) return cursor.getInt(index);
        if (t == long.class || t == Long.class) return cursor.getLong(index);
        if (t == short.class || t == Short.class) return cursor.getShort(index);
        if (t == byte.class || t == Byte.class) return (byte) cursor.getInt(index);
        if (t == boolean.class || t == Boolean.class) return cursor.getInt(index) != 0;
        if (t == float.class || t == Float.class) return cursor.getFloat(index);
        if (t == double.class || t == Double.class) return cursor.getDouble(index);
        if (t == byte[].class) return cursor.getBlob(index);
        if (t == Date.class) return new Date(cursor.getLong(index));
        if (t == char.class || t == Character.class) return cursor.getString(index).charAt(0);
        // Any other field type round-trips as Gson JSON in a TEXT column, whereas xUtils 2 stores
        // only the field types it has a column converter for.
        return gson.fromJson(cursor.getString(index), field.getGenericType());
    }

    private static Object get(Field field, Object entity) {
        try {
            return field == null ? null : field.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object entity, long rowId) {
        try {
            if (field.getType() == int.class || field.getType() == Integer.class) field.set(entity, (int) rowId);
            else field.set(entity, rowId);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }
}
