/* Stand-in for the LitePal ORM (not served by any registry here): maps a bean class to its
 * table. Table name = lowercase simple class name; an autoincrement "id" column plus one column
 * per non-static, non-transient field declared below LitePalSupport (String -> TEXT,
 * int/long/short/byte/boolean -> INTEGER, float/double -> REAL; other types are not stored).
 * A bean field named "id" of type int or long mirrors the id column instead. */
package org.litepal;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.crud.LitePalSupport;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class TableMapper {

    public static final String ID_COLUMN = "id";

    private static final Map<Class<?>, TableMapper> CACHE = new ConcurrentHashMap<>();

    private final String tableName;
    private final List<Field> columns = new ArrayList<>();
    private Field idField;
    /** The database this table was last made sure of; a new database needs it again. */
    private SQLiteDatabase createdIn;

    private TableMapper(Class<?> modelClass) {
        tableName = modelClass.getSimpleName().toLowerCase(Locale.ROOT);
        for (Class<?> c = modelClass; c != null && c != LitePalSupport.class && c != Object.class;
                c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                f.setAccessible(true);
                if (f.getName().equalsIgnoreCase(ID_COLUMN)) {
                    if (idField == null && (f.getType() == long.class || f.getType() == int.class)) {
                        idField = f;
                    }
                    continue;
                }
                columns.add(f);
            }
        }
    }

    public static TableMapper of(Class<?> modelClass) {
        return CACHE.computeIfAbsent(modelClass, TableMapper::new);
    }

    public String tableName() {
        return tableName;
    }

    /** The app database, with this table created in it if it was not there. */
    public synchronized SQLiteDatabase open() {
        SQLiteDatabase db = LitePal.getDatabase();
        if (db != createdIn) {
            StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                    .append(quote(tableName)).append(" (").append(ID_COLUMN)
                    .append(" INTEGER PRIMARY KEY AUTOINCREMENT");
            for (Field f : columns) {
                sql.append(", ").append(quote(f.getName())).append(' ').append(sqlType(f.getType()));
            }
            db.execSQL(sql.append(')').toString());
            createdIn = db;
        }
        return db;
    }

    /** Inserts the bean's fields as a new row; returns the row id, or -1 on failure. */
    public long insert(Object bean) {
        ContentValues values = new ContentValues();
        try {
            for (Field f : columns) {
                putValue(values, f.getName(), f.get(bean));
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
        long rowId = open().insert(tableName, null, values);
        if (rowId != -1 && idField != null) {
            setId(bean, rowId);
        }
        return rowId;
    }

    /** A new instance (no-arg constructor) filled from the cursor's current row. */
    public <T> T fromCursor(Cursor cursor, Class<T> modelClass) {
        try {
            Constructor<T> ctor = modelClass.getDeclaredConstructor();
            ctor.setAccessible(true);
            T bean = ctor.newInstance();
            for (Field f : columns) {
                int index = cursor.getColumnIndex(f.getName());
                if (index >= 0) {
                    readValue(cursor, index, f, bean);
                }
            }
            if (idField != null) {
                setId(bean, cursor.getLong(cursor.getColumnIndexOrThrow(ID_COLUMN)));
            }
            return bean;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot build " + modelClass.getName(), e);
        }
    }

    private void setId(Object bean, long id) {
        try {
            if (idField.getType() == long.class) {
                idField.setLong(bean, id);
            } else {
                idField.setInt(bean, (int) id);
            }
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void putValue(ContentValues values, String key, Object value) {
        if (value == null) {
            values.putNull(key);
        } else if (value instanceof String) {
            values.put(key, (String) value);
        } else if (value instanceof Boolean) {
            values.put(key, ((Boolean) value) ? 1 : 0);
        } else if (value instanceof Float || value instanceof Double) {
            values.put(key, ((Number) value).doubleValue());
        } else {
            values.put(key, ((Number) value).longValue());
        }
    }

    private static void readValue(Cursor cursor, int index, Field f, Object bean)
            throws IllegalAccessException {
        Class<?> type = f.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                f.set(bean, null);
            }
            return;
        }
        if (type == String.class) {
            f.set(bean, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            f.set(bean, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            f.set(bean, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            f.set(bean, cursor.getShort(index));
        } else if (type == byte.class || type == Byte.class) {
            f.set(bean, (byte) cursor.getInt(index));
        } else if (type == boolean.class || type == Boolean.class) {
            f.set(bean, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            f.set(bean, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            f.set(bean, cursor.getDouble(index));
        }
    }

    /**
     * A field of any type not listed here, such as java.util.Date, gets null and so is neither
     * stored nor read back by this stub, unlike LitePal, which maps Date fields to a column of
     * their own.
     */
    private static String sqlType(Class<?> type) {
        if (type == String.class) {
            return "TEXT";
        }
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class || type == byte.class
                || type == Byte.class || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class
                || type == Double.class) {
            return "REAL";
        }
        return null;
    }

    private static String quote(String identifier) {
        return '"' + identifier + '"';
    }
}
