/* Stand-in for the LitePal ORM (not served by any registry here): keeps one SQLite database
 * ("litepal.db") for the app and offers the static entry points the app uses. Each bean class
 * that extends LitePalSupport gets its own table; see TableMapper. */
package org.litepal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.util.Arrays;

public final class LitePal {

    static final String DB_NAME = "litepal.db";

    private static Context appContext;
    private static SQLiteDatabase database;

    private LitePal() {
    }

    /** Call from Application.onCreate; replaces (and closes) any database opened before. */
    public static synchronized void initialize(Context context) {
        if (database != null) {
            database.close();
            database = null;
        }
        Context app = context.getApplicationContext();
        appContext = app != null ? app : context;
    }

    /** The database, opened on first use. */
    public static synchronized SQLiteDatabase getDatabase() {
        if (appContext == null) {
            throw new IllegalStateException("LitePal.initialize(Context) has not been called");
        }
        if (database == null || !database.isOpen()) {
            database = appContext.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        }
        return database;
    }

    /**
     * conditions[0] is a WHERE clause with ? placeholders, the rest are its arguments.
     * With no conditions, every row of the class's table goes. Returns the rows deleted.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        TableMapper mapper = TableMapper.of(modelClass);
        SQLiteDatabase db = mapper.open();
        return db.delete(mapper.tableName(), whereClause(conditions), whereArgs(conditions));
    }

    /** Same condition format as deleteAll; run the query with find(Class). */
    public static FluentQuery where(String... conditions) {
        return new FluentQuery(whereClause(conditions), whereArgs(conditions));
    }

    static String whereClause(String[] conditions) {
        return conditions == null || conditions.length == 0 ? null : conditions[0];
    }

    static String[] whereArgs(String[] conditions) {
        if (conditions == null || conditions.length < 2) {
            return null;
        }
        return Arrays.copyOfRange(conditions, 1, conditions.length);
    }
}
