package com.cylerio.foreman.http.bean.design;

import com.cylerio.foreman.http.bean.common.Image;

/**
 * An advertisement: its image, and the blueprint it promotes when it is a design ad.
 */
public class Ads {

    private Image image;// 广告图
    private Blueprint blueprint;// 推荐的方案

    public Ads() {
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public Blueprint getBlueprint() {
        return blueprint;
    }

    public void setBlueprint(Blueprint blueprint) {
        this.blueprint = blueprint;
    }

    @Override
    public String toString() {
        return "Ads [image=" + image + ", blueprint=" + blueprint + "]";
    }
}
