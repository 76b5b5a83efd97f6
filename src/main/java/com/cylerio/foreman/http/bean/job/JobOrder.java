/*
 * Serializable data holder for one order: customer name, mobile and sex, order and liang dates,
 * house name, district, type-area and address, remark, lot and lat as strings, choice, and
 * missed-store fields, each with a getter and setter. Every field is a String or an int, so Java
 * object serialization can write a whole instance without needing anything more from other
 * classes. Setters accept any value, including null strings and any int code. No method reads one
 * field to derive another.
 */
package com.cylerio.foreman.http.bean.job;

import java.io.Serializable;

/**
 * @Title: JobOrder.java
 * @Package com.cylerio.foreman.http.bean.job
 */
public class JobOrder implements Serializable {

	/**
	 * String fields start as null and the three int fields, sex, choice and missed_flag, start as
	 * 0 until a setter runs. A value of 0 therefore cannot be told apart from one that was never
	 * set.
	 */
	private String order_id;
	private String name;
	private String mobile;
	private String date;
	private String house_name;
	private String district_name;
	private String liang_date;
	private String remark;
	private String lot;
	private String lat;
	private String missed_store_name;
	private int sex;
	private String house_type_area;
	private String house_address;
	private int choice;
	private int missed_flag;

	public String getHouse_type_area() {
		return house_type_area;
	}

	public int getSex() {
		return sex;
	}

	public void setSex(int sex) {
		this.sex = sex;
	}

	public void setHouse_type_area(String house_type_area) {
		this.house_type_area = house_type_area;
	}

	public String getHouse_address() {
		return house_address;
	}

	public void setHouse_address(String house_address) {
		this.house_address = house_address;
	}

	public int getChoice() {
		return choice;
	}

	public void setChoice(int choice) {
		this.choice = choice;
	}

	public String getOrder_id() {
		return order_id;
	}

	public void setOrder_id(String order_id) {
		this.order_id = order_id;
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

	public String getDate() {
		return date;
	}

	public void setDate(String date) {
		this.date = date;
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

	public String getLiang_date() {
		return liang_date;
	}

	public void setLiang_date(String liang_date) {
		this.liang_date = liang_date;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public String getLot() {
		return lot;
	}

	public void setLot(String lot) {
		this.lot = lot;
	}

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public int getMissed_flag() {
		return missed_flag;
	}

	public void setMissed_flag(int missed_flag) {
		this.missed_flag = missed_flag;
	}

	public String getMissed_store_name() {
		return missed_store_name;
	}

	public void setMissed_store_name(String missed_store_name) {
		this.missed_store_name = missed_store_name;
	}

	@Override
	public String toString() {
		// Output names order_id, name, mobile, date, house_name, district_name, liang_date,
		// remark, lot, lat and missed_store_name. It leaves out sex, house_type_area,
		// house_address, choice and missed_flag, so log lines show none of those. Name, mobile,
		// date and house_name are printed without quotes, and the rest in single quotes.
		return "JobOrder{" +
				"order_id='" + order_id + '\'' +
				", name=" + name +
				", mobile=" + mobile +
				", date=" + date +
				", house_name=" + house_name +
				", district_name='" + district_name + '\'' +
				", liang_date='" + liang_date + '\'' +
				", remark='" + remark + '\'' +
				", liang_date='" + liang_date + '\'' +
				", lot='" + lot + '\'' +
				", lat='" + lat + '\'' +
				", missed_store_name='" + missed_store_name + '\'' +
				'}';
	}
}
