/*
 * Holds one foreman's profile as a serializable bean: an id, name, avatar Image, place, area and
 * site ids, text descriptions, four lists of KeyValue entries, two location strings and three
 * counters. Each private field is read and replaced only through its getter and setter. These pass
 * values straight through with no checks or copies, so whatever a caller stores is exactly what
 * later readers get. Integer code constants sit beside the fields, and toString puts most fields
 * on one line for logs.
 */
package com.cylerio.foreman.http.bean.user;

import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;

import java.io.Serializable;
import java.util.List;

/**
 * The STATE suffix is not the value. STATE0 to STATE3 hold 0 to 3, but STATE4 to STATE9 hold -1
 * down to -6, so STATE6 equals -3 and code should compare against the named constant.
 * IS_COMPLETE_* and IS_QUOTATION_* each pair 0 with 1.
 */
public class User implements Serializable {
    /**
     * Kept fixed so that data serialized earlier still loads after compatible field changes;
     * changing it makes such data fail with InvalidClassException. The Image, KeyValue and List
     * objects stored here must also be serializable, or writing a User throws
     * NotSerializableException.
     */
    private static final long serialVersionUID = 1L;

    /**
     * 待审核
     **/
    public static final int STATE0 = 0;
    /**
     * 通过
     **/
    public static final int STATE1 = 1;
    /**
     * 未通过
     **/
    public static final int STATE2 = 2;
    /**
     * 未入职
     **/
    public static final int STATE3 = 3;
    /**
     * 身份证号已存在
     **/
    public static final int STATE4 = -1;
    /**
     * 申请的工长已存在
     **/
    public static final int STATE5 = -2;
    /**
     * 身份证号未主动验证
     **/
    public static final int STATE6 = -3;
    /**
     * 系统异常
     **/
    public static final int STATE7 = -4;
    /**
     * 不是选定装修公司
     **/
    public static final int STATE8 = -5;
    /**
     * 未结算已领取定金
     **/
    public static final int STATE9 = -6;

    /**
     * 否
     **/
    public static final int IS_COMPLETE_0 = 0;
    /**
     * 是
     **/
    public static final int IS_COMPLETE_1 = 1;

    /**
     * 否
     **/
    public static final int IS_QUOTATION_0 = 0;
    /**
     * 是
     **/
    public static final int IS_QUOTATION_1 = 1;

    /**
     * 工长id
     **/
    private int id;
    /**
     * 名字
     **/
    private String name;
    /**
     * 头像
     **/
    private Image image;
    /**
     * 擅长户型
     **/
    private int place_id;
    /**
     * 负责区域
     **/
    private int area_id;
    /**
     * 分公司
     **/
    private int site_id;
    /**
     * 入职时间
     **/
    private String entry_date;
    /**
     * 擅长风格
     **/
    private String forte_describe;
    /**
     * 直营介绍
     **/
    private String subbranch_describe;
    /**
     * 个人介绍
     **/
    private String intro;
    /**
     * 个人业绩
     **/
    private String achievement;
    /**
     * 服务特色
     **/
    private List<KeyValue> services;
    /**
     * 施工方式
     **/
    private List<KeyValue> ways;
    /**
     * 管理支持
     **/
    private List<KeyValue> supports;
    /**
     * 区域商圈
     **/
    private List<KeyValue> area_business;
    /**
     * 百度的街道
     **/
    private String baidu_address;
    /**
     * 百度的小区名字
     **/
    private String baidu_house;
    /**
     * 案例数量
     **/
    private int showcase_nums;
    /**
     * 预约数量
     **/
    private int reserve_nums;
    /**
     * 设计整单
     **/
    private int designer_count;

    public String getBaidu_house() {
        return baidu_house;
    }

    public void setBaidu_house(String baidu_house) {
        this.baidu_house = baidu_house;
    }

    public String getBaidu_address() {
        return baidu_address;
    }

    public void setBaidu_address(String baidu_address) {
        this.baidu_address = baidu_address;
    }

    /**
     * Reads 0 until set, since int fields start at 0, so an unset id cannot be told apart from an
     * id of 0. The counters further down behave the same way.
     */
    public int getId() {
        return id;
    }

    public void setId(int id) {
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

    public int getPlace_id() {
        return place_id;
    }

    public void setPlace_id(int place_id) {
        this.place_id = place_id;
    }

    public int getArea_id() {
        return area_id;
    }

    public void setArea_id(int area_id) {
        this.area_id = area_id;
    }

    public int getSite_id() {
        return site_id;
    }

    public void setSite_id(int site_id) {
        this.site_id = site_id;
    }

    public String getEntry_date() {
        return entry_date;
    }

    public void setEntry_date(String entry_date) {
        this.entry_date = entry_date;
    }

    public String getForte_describe() {
        return forte_describe;
    }

    public void setForte_describe(String forte_describe) {
        this.forte_describe = forte_describe;
    }

    public String getSubbranch_describe() {
        return subbranch_describe;
    }

    public void setSubbranch_describe(String subbranch_describe) {
        this.subbranch_describe = subbranch_describe;
    }

    public String getIntro() {
        return intro;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public String getAchievement() {
        return achievement;
    }

    public void setAchievement(String achievement) {
        this.achievement = achievement;
    }

    /**
     * Returns the stored list itself, or null if none was set, so adding to it changes this User.
     * setServices likewise keeps the caller's list, and ways, supports and area_business work the
     * same way.
     */
    public List<KeyValue> getServices() {
        return services;
    }

    public void setServices(List<KeyValue> services) {
        this.services = services;
    }

    public List<KeyValue> getWays() {
        return ways;
    }

    public void setWays(List<KeyValue> ways) {
        this.ways = ways;
    }

    public List<KeyValue> getSupports() {
        return supports;
    }

    public void setSupports(List<KeyValue> supports) {
        this.supports = supports;
    }

    public List<KeyValue> getArea_business() {
        return area_business;
    }

    public void setArea_business(List<KeyValue> area_business) {
        this.area_business = area_business;
    }

    public int getShowcase_nums() {
        return showcase_nums;
    }

    public void setShowcase_nums(int showcase_nums) {
        this.showcase_nums = showcase_nums;
    }

    public int getReserve_nums() {
        return reserve_nums;
    }

    public void setReserve_nums(int reserve_nums) {
        this.reserve_nums = reserve_nums;
    }

    public int getDesigner_count() {
        return designer_count;
    }

    public void setDesigner_count(int designer_count) {
        this.designer_count = designer_count;
    }

    /**
     * String fields are wrapped in single quotes and print as 'null' when unset. Numbers, the
     * Image and the lists print through their own toString, so id 5, name A and no image begin
     * User{id=5, name='A', image=null. baidu_address and baidu_house are left out of the output.
     */
    @Override
    public String toString() {
        return "User{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", image=" + image +
                ", place_id=" + place_id +
                ", area_id=" + area_id +
                ", site_id=" + site_id +
                ", entry_date='" + entry_date + '\'' +
                ", forte_describe='" + forte_describe + '\'' +
                ", subbranch_describe='" + subbranch_describe + '\'' +
                ", intro='" + intro + '\'' +
                ", achievement='" + achievement + '\'' +
                ", services=" + services +
                ", ways=" + ways +
                ", supports=" + supports +
                ", area_business=" + area_business +
                ", showcase_nums=" + showcase_nums +
                ", reserve_nums=" + reserve_nums +
                ", designer_count=" + designer_count +
                '}';
    }
}
