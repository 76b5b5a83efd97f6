/*
 * Carries one client record: identity and contact data, nested housing, house type and style
 * objects, progress flags and a status, each exposed through a getter and setter. The class holds
 * no logic, so the numeric flags and codes are stored as given and nothing checks them against the
 * values listed beside each field. Nested objects may stay null, and toString prints them as the
 * text null.
 */
package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.KeyValue;

public class Client {

	/**
	 * Leaves every field at its default: null for objects and Strings, 0 for the ints, so a fresh
	 * Client has status 0, which is not among the status values listed below.
	 */
	public Client(){
	     
	}
	
    /**
     * The id is a String here, while ids in other beans such as AccountFlow and BankCard are int.
     */
    private String id;	//客户ID
    private String name;	//姓名
    private String mobile;	//手机号
    private Housing housing;// 已确定并且支付承接金之后返回小区信息
    private HouseType house_type;// 已确定并且支付承接金之后，以及选预约勘量地址才返回户型信息
    private KeyValue room_style;// 已确定并且支付承接金之后，以及选预约勘量地址才返回风格信息
    /**
     * The three has_sent flags are ints, not booleans, so callers compare them against 1 rather
     * than test for true or false.
     */
    private int has_sent_quote;// 是否已发过报价单 1.是，0.
    private int has_sent_plan;// 是否已发过方案 1：就得已提交。
    private int has_sent_showcase;// 是否已发过施工展示案例 1：已提交
    private int status;//  客户状态 -1、放弃合作 1、等待勘量 2、等待设计 3、等待签单 4、已签单 5、全部（不传）


    private int client_type;// 客户类型 1 普通客户 2 爱心客户
    private String add_time;// 回话添加时间
    /**
     * Kept as a String, so no numeric parsing or rounding happens in this class.
     */
    private String receive_price;// 爱心客户接单款
    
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

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public Housing getHousing() {
        return housing;
    }

    public void setHousing(Housing housing) {
        this.housing = housing;
    }

    public HouseType getHouse_type() {
        return house_type;
    }

    public void setHouse_type(HouseType house_type) {
        this.house_type = house_type;
    }

    public KeyValue getRoom_style() {
        return room_style;
    }

    public void setRoom_style(KeyValue room_style) {
        this.room_style = room_style;
    }

    public int getHas_sent_quote() {
        return has_sent_quote;
    }

    public void setHas_sent_quote(int has_sent_quote) {
        this.has_sent_quote = has_sent_quote;
    }

    public int getHas_sent_plan() {
        return has_sent_plan;
    }

    public void setHas_sent_plan(int has_sent_plan) {
        this.has_sent_plan = has_sent_plan;
    }

    public int getHas_sent_showcase() {
        return has_sent_showcase;
    }

    public void setHas_sent_showcase(int has_sent_showcase) {
        this.has_sent_showcase = has_sent_showcase;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getClient_type() {
        return client_type;
    }

    public void setClient_type(int client_type) {
        this.client_type = client_type;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getReceive_price() {
        return receive_price;
    }

    public void setReceive_price(String receive_price) {
        this.receive_price = receive_price;
    }

    @Override
    public String toString() {
        // Wraps the String fields in single quotes and prints nested objects through their own
        // toString, so a null housing appears as housing=null.
        return "Client{" + "id='" + id + '\'' + ", name='" + name + '\''
                + ", mobile='" + mobile + '\'' + ", housing=" + housing
                + ", house_type=" + house_type + ", room_style=" + room_style
                + ", has_sent_quote=" + has_sent_quote + ", has_sent_plan="
                + has_sent_plan + ", has_sent_showcase=" + has_sent_showcase
                + ", status=" + status + ", client_type=" + client_type
                + ", add_time='" + add_time + '\'' + ", receive_price='"
                + receive_price + '\'' + '}';
    }
}
