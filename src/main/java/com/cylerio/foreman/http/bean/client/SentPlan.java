/*
 * Holds a plan that was sent to a client as plain fields, filled through the no-argument
 * constructor and the setters. The nested Image, KeyValue and HouseType objects are stored and
 * returned by reference, not copied.
 */
package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;

/**
 * The plan (or case) already sent to a client, as shown in the client detail.
 */
public class SentPlan {

    /**
     * Kept as text, so compare ids with equals rather than ==.
     */
    private String id;// 方案ID
    private String name;// 方案名称
    private Image image;// 封面图
    /**
     * The style is a KeyValue, so it carries both the option id and its display name, not a bare
     * code.
     */
    private KeyValue room_style;// 风格
    /**
     * Left null by the constructor until set; callers check it before reading id or name.
     */
    private HouseType house_type;// 户型

    public SentPlan() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

    public KeyValue getRoom_style() {
        return room_style;
    }

    public void setRoom_style(KeyValue room_style) {
        this.room_style = room_style;
    }

    public HouseType getHouse_type() {
        return house_type;
    }

    public void setHouse_type(HouseType house_type) {
        this.house_type = house_type;
    }

    @Override
    public String toString() {
        // Nested objects print through their own toString, and unset fields print as "null", so a
        // half-filled instance can still be logged.
        return "SentPlan [id=" + id + ", name=" + name + ", image=" + image
                + ", room_style=" + room_style + ", house_type=" + house_type + "]";
    }
}
