/*
 * Holds the result part of a reverse geocoding response: the formatted address, its province,
 * city, district and street parts, and nearby places, each with a name, an address and a point.
 * The nested classes are static, so each can be created without an enclosing BaiduAddress. String
 * and list fields stay null, and coordinates stay 0, when the response omits them.
 */
package com.cylerio.foreman.http.bean.account;

import java.util.List;

/**
 * 百度地址解析的结果（result 字段）：坐标所在的地址和附近的地点(pois=1 时)。
 * AutoEditTTextActivity reads the province and city and lists the pois.
 */
public class BaiduAddress {

    private String formatted_address;// 结构化地址
    private AddressComponent addressComponent;// 省、市、区、街道
    /**
     * Null, not empty, when the response carries no pois field, so check for null before
     * iterating.
     */
    private List<Poi> pois;// 附近的地点

    public BaiduAddress() {
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public void setFormatted_address(String formatted_address) {
        this.formatted_address = formatted_address;
    }

    public AddressComponent getAddressComponent() {
        return addressComponent;
    }

    public void setAddressComponent(AddressComponent addressComponent) {
        this.addressComponent = addressComponent;
    }

    public List<Poi> getPois() {
        return pois;
    }

    public void setPois(List<Poi> pois) {
        this.pois = pois;
    }

    @Override
    public String toString() {
        // Appends the nested objects and the list through their own toString, so the log shows
        // every poi with its point.
        return "BaiduAddress [formatted_address=" + formatted_address + ", addressComponent="
                + addressComponent + ", pois=" + pois + "]";
    }

    /**
     * 地址的组成部分
     */
    public static class AddressComponent {

        private String province;// 省
        private String city;// 市
        private String district;// 区县
        private String street;// 街道

        public AddressComponent() {
        }

        public String getProvince() {
            return province;
        }

        public void setProvince(String province) {
            this.province = province;
        }

        public String getCity() {
            return city;
        }

        public void setCity(String city) {
            this.city = city;
        }

        public String getDistrict() {
            return district;
        }

        public void setDistrict(String district) {
            this.district = district;
        }

        public String getStreet() {
            return street;
        }

        public void setStreet(String street) {
            this.street = street;
        }

        @Override
        public String toString() {
            return "AddressComponent [province=" + province + ", city=" + city + ", district="
                    + district + ", street=" + street + "]";
        }
    }

    /**
     * 附近的地点
     */
    public static class Poi {

        private String name;// 名称
        private String addr;// 地址
        private Point point;// 坐标

        public Poi() {
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getAddr() {
            return addr;
        }

        public void setAddr(String addr) {
            this.addr = addr;
        }

        public Point getPoint() {
            return point;
        }

        public void setPoint(Point point) {
            this.point = point;
        }

        @Override
        public String toString() {
            return "Poi [name=" + name + ", addr=" + addr + ", point=" + point + "]";
        }
    }

    /**
     * 坐标：x 经度，y 纬度
     */
    public static class Point {

        /**
         * Held in x-then-y order, longitude before latitude, which is the reverse of the lat/lon
         * pair that CyleRioApplication keeps. Both default to 0.0, so a zero point cannot be told
         * apart from a missing one.
         */
        private double x;
        private double y;

        public Point() {
        }

        public double getX() {
            return x;
        }

        public void setX(double x) {
            this.x = x;
        }

        public double getY() {
            return y;
        }

        public void setY(double y) {
            this.y = y;
        }

        @Override
        public String toString() {
            return "Point [x=" + x + ", y=" + y + "]";
        }
    }
}
