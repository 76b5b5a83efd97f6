/*
 * Pairs a numeric id with its Image, which holds the full-size and thumbnail addresses. The id
 * reads 0 and the Image null until they are set.
 */
package com.cylerio.foreman.http.bean.design;

import com.cylerio.foreman.http.bean.common.Image;

/**
 * 户型图 of a blueprint (BlueprintDetail.hx_images).
 */
public class HxImage {

    private int id;// 图片ID
    private Image image;// 图片

    public HxImage() {
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    @Override
    public String toString() {
        return "HxImage [id=" + id + ", image=" + image + "]";
    }
}
