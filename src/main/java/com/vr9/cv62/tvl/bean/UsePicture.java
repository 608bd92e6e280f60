/*
 * Carries a decoded Bitmap with its height, width, an integer src and a file path. Every field is
 * public and also has a getter and setter, and the class is marked Serializable so instances can
 * be passed through Java serialization.
 */
package com.vr9.cv62.tvl.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class UsePicture implements Serializable {

    public Bitmap picture;
    public int height;
    public int width;
    public int src;
    public String path;

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public Bitmap getPicture() {
        return picture;
    }

    public void setPicture(Bitmap picture) {
        this.picture = picture;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getSrc() {
        return src;
    }

    public void setSrc(int src) {
        this.src = src;
    }
}
