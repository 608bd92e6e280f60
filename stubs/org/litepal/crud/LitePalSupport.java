/* Stand-in for the LitePal ORM (not served by any registry here): base class of stored beans;
 * save() inserts the bean's fields as a new row of its class's table (see TableMapper). */
package org.litepal.crud;

import android.database.SQLException;

import org.litepal.TableMapper;

public class LitePalSupport {

    /** Inserts this bean as a new row; true if the row was written. */
    public boolean save() {
        try {
            return TableMapper.of(getClass()).insert(this) != -1;
        } catch (SQLException e) {
            return false;
        }
    }
}
