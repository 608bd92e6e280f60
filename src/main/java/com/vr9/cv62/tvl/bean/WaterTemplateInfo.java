/*
 * Holds six template attributes as public fields with matching getters and setters: the strings
 * id, type, color, vip and classes, plus an integer src. Unlike the LitePal beans, it has no
 * persistence base, so it lives only in memory.
 */
package com.vr9.cv62.tvl.bean;

public class WaterTemplateInfo {
    public String id;
    public String type;
    public String color;
    public String vip;
    public int src;
    public String classes;

    public String getClasses() {
        return classes;
    }

    public void setClasses(String classes) {
        this.classes = classes;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getVip() {
        return vip;
    }

    public void setVip(String vip) {
        this.vip = vip;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }
}
