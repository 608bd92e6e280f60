/* Stand-in for the LitePal ORM (not served by any registry here): the query built by
 * LitePal.where(...), run against a bean class's table with find(Class). */
package org.litepal;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class FluentQuery {

    private final String where;
    private final String[] whereArgs;

    FluentQuery(String where, String[] whereArgs) {
        this.where = where;
        this.whereArgs = whereArgs;
    }

    /** The matching rows as new instances of modelClass, oldest insert first. */
    public <T> List<T> find(Class<T> modelClass) {
        TableMapper mapper = TableMapper.of(modelClass);
        List<T> result = new ArrayList<>();
        try (Cursor cursor = mapper.open().query(mapper.tableName(), null, where, whereArgs,
                null, null, TableMapper.ID_COLUMN + " ASC")) {
            while (cursor.moveToNext()) {
                result.add(mapper.fromCursor(cursor, modelClass));
            }
        }
        return result;
    }
}
