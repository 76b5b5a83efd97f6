/*
 * Describes one client under construction through ids, contact, location, construction stage and
 * update time, held as setter-filled fields. Being Serializable lets the whole object travel
 * inside an Intent extra. Every field is a primitive or a String, so default Java serialization
 * covers it with no extra code.
 */
package com.cylerio.foreman.http.bean.client;

import java.io.Serializable;

/**
 * One client under construction. Serializable, because the list hands it to ClientUnderWoking.
 */
public class WorkingItem implements Serializable {

    private int user_id;// 客户ID
    private int order_id;// 订单ID
    private String name;// 客户名字
    /**
     * Any code other than 1 and 2, including the default 0, matches neither label, so display code
     * needs a fallback.
     */
    private int sex;// 1 男 2 女
    private String mobile;// 手机号
    private String house_name;// 小区名字
    private String district_name;// 城区
    /**
     * An unset node stays 0, which is outside the listed stage codes.
     */
    private int node;// 施工节点 1开工 2水电 3泥木 4油漆 5竣工 6巡查
    /**
     * Held as an int, so any arithmetic that scales it, such as converting to milliseconds, must
     * widen to long first.
     */
    private int last_time;// 最后更新时间戳

    public WorkingItem() {
    }

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getHouse_name() {
        return house_name;
    }

    public void setHouse_name(String house_name) {
        this.house_name = house_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    public int getNode() {
        return node;
    }

    public void setNode(int node) {
        this.node = node;
    }

    public int getLast_time() {
        return last_time;
    }

    public void setLast_time(int last_time) {
        this.last_time = last_time;
    }

    @Override
    public String toString() {
        // Lists every field in declaration order. A field added later must be added here as well
        // to show up in logs.
        return "WorkingItem [user_id=" + user_id + ", order_id=" + order_id + ", name=" + name
                + ", sex=" + sex + ", mobile=" + mobile + ", house_name=" + house_name
                + ", district_name=" + district_name + ", node=" + node
                + ", last_time=" + last_time + "]";
    }
}
