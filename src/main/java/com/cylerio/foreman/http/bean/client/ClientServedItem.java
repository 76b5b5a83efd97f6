/*
 * Holds one served client: the name, a sex code, the last timestamp, and the housing and district
 * names.
 */
package com.cylerio.foreman.http.bean.client;

/**
 * One client already served.
 */
public class ClientServedItem {

    private String name;// 客户名字
    /**
     * Stays 0 when the field is absent, which matches neither code.
     */
    private int sex;// 1 男 2 女
    /**
     * Kept as a long, so values above 2,147,483,647 still fit.
     */
    private long last_time;// 最后时间戳
    private String housing_name;// 小区名字
    private String district_name;// 城区

    public ClientServedItem() {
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

    public long getLast_time() {
        return last_time;
    }

    public void setLast_time(long last_time) {
        this.last_time = last_time;
    }

    public String getHousing_name() {
        return housing_name;
    }

    public void setHousing_name(String housing_name) {
        this.housing_name = housing_name;
    }

    public String getDistrict_name() {
        return district_name;
    }

    public void setDistrict_name(String district_name) {
        this.district_name = district_name;
    }

    @Override
    public String toString() {
        return "ClientServedItem [name=" + name + ", sex=" + sex + ", last_time=" + last_time
                + ", housing_name=" + housing_name + ", district_name=" + district_name + "]";
    }
}
