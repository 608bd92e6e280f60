/*
 * Stores an ids string with a long time value through LitePal, whose LitePalSupport base supplies
 * the save and query calls; the class is also Serializable.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class WaterUnLockBean extends LitePalSupport implements Serializable {
    public String ids;
    public long time;

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public String getIds() {
        return ids;
    }

    public void setIds(String ids) {
        this.ids = ids;
    }
}
