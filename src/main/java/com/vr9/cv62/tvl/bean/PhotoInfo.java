/*
 * Holds one photo's path with an integer selection value and a boolean flag, each reachable as a
 * public field and through a getter and setter.
 */
package com.vr9.cv62.tvl.bean;

public class PhotoInfo {
    public String path;
    public int isSelect;
    public boolean isTest;

    public boolean isTest() {
        return isTest;
    }

    public void setTest(boolean test) {
        isTest = test;
    }

    public int getIsSelect() {
        return isSelect;
    }

    public void setIsSelect(int isSelect) {
        this.isSelect = isSelect;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }
}
