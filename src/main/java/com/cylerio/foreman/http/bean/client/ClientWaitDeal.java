/*
 * Carries one pending deal entry: the appointment date and timestamp, contact details, location,
 * paid amount, remark, two status codes and a store id. The status constants cover cancellation,
 * bidding failure and the forward steps from waiting to be measured through paid, but the setters
 * accept any int. An entry can be built empty and filled through setters, or filled at once
 * through the twelve-argument constructor.
 */
package com.cylerio.foreman.http.bean.client;

import java.io.Serializable;

/**
 * Implements Serializable, so default Java serialization covers every instance field, sex
 * included.
 */
public class ClientWaitDeal implements Serializable{
    
    
    /**
     * 取消测量
     */
    public static final int STATUS_CANCEL_ORDER         = -1;

    /**
     * 投标失败
     */
    public static final int STATUS_BIDDING_FAIL         = -3;

    /**
     * 待测量
     */
    public static final int STATUS_WAIT_MEASURE         = 1;

    /**
     * 待设计
     */
    public static final int STATUS_WAIT_DESIGN          = 2;

    /**
     * 待预约签单
     */
    public static final int STATUS_WAIT_APPOINT_DEAL    = 3;

    /**
     * 待确认签单
     */
    public static final int STATUS_WAIT_CONFIRM_DEAL    = 4;

    /**
     * 预约签单成功
     */
    public static final int STATUS_APPOINT_DEAL_SUCCESS = 5;

    /**
     * 签单成功
     */
    public static final int STATUS_DEAL_SUCCESS         = 6;

    /**
     * 已打款
     */
    public static final int STATUS_HAS_PAID             = 7;
    private String date; // 预约勘量时间
    private String name; // 客户名字
    private int order_id; // 订单ID
    private String mobile; // 手机号
    private String housing_name; // 小区名字
    private String district_name; // 城区
    private String paid_money; // 已付款
    private int liang_date; // 预约勘量时间戳
    private String remark; // 备注消息
    /**
     * The STATUS_ constants above are negative for the cancel and failure codes and run from 1 to
     * 7 for the forward steps, so for a code from that set, any value above 0 is a forward step.
     */
    private int states; // 订单状态
    private int statu; // 处理状态
    private int store_id; // 店子ID
    private int sex;

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    /**
     * Sets every field except sex, which keeps its default 0 until setSex is called. The argument
     * order starts with order_id, not with date as the field declarations do, so arguments passed
     * in field order would land in the wrong places.
     */
    public ClientWaitDeal(int order_id, String date, String name, String mobile, String housing_name, String district_name, String paid_money, int liang_date,
            String remark, int states, int statu, int store_id) {
        this.order_id = order_id;
        this.date = date;
        this.name = name;
        this.mobile = mobile;
        this.housing_name = housing_name;
        this.district_name = district_name;
        this.paid_money = paid_money;
        this.liang_date = liang_date;
        this.remark = remark;
        this.states = states;
        this.statu = statu;
        this.store_id = store_id;
    }

    /**
     * Leaves the Strings null and the ints 0, and 0 matches none of the STATUS_ constants.
     */
    public ClientWaitDeal() {

    }

    /**
     * store_id is read and written through getStoreId and setStoreId, in camel case unlike the
     * other accessors, so code that looks for getStore_id will not find it.
     */
    public int getStoreId() {
        return store_id;
    }

    public void setStoreId(int store_id) {
        this.store_id = store_id;
    }

    public int getStatu() {
        return statu;
    }

    public void setStatu(int statu) {
        this.statu = statu;
    }

    public int getOrder_id() {
        return order_id;
    }

    public void setOrder_id(int order_id) {
        this.order_id = order_id;
    }

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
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

    public String getPaid_money() {
        return paid_money;
    }

    public void setPaid_money(String paid_money) {
        this.paid_money = paid_money;
    }

    public int getLiang_date() {
        return liang_date;
    }

    public void setLiang_date(int liang_date) {
        this.liang_date = liang_date;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public int getStates() {
        return states;
    }

    public void setStates(int states) {
        this.states = states;
    }

}
