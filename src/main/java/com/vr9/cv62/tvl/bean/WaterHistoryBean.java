/*
 * Stores a record of a path and an intoRoad string through LitePal. The LitePalSupport base
 * supplies the save, update and delete calls, and the class is also Serializable.
 */
package com.vr9.cv62.tvl.bean;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class WaterHistoryBean extends LitePalSupport implements Serializable {
    public String path;
    public String intoRoad;


    public String getIntoRoad() {
        return intoRoad;
    }

    public void setIntoRoad(String intoRoad) {
        this.intoRoad = intoRoad;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
