/*
 * Pairs an int status with an Image, each with a getter and setter. toString prints both, showing
 * the image through its own toString or as null.
 */
package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.common.Image;

public class ImageChild {

    private int statu;
    private Image path;

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public Image getPath() {
        return path;
    }

    public void setPath(Image path) {
        this.path = path;
    }

    @Override
    public String toString() {
        return "ImageChild [statu=" + statu + ", path=" + path + "]";
    }

}
