/*
 * Data holder for the details of one order: an id, client, housing and room style as KeyValue
 * pairs, a measuring time window, a HouseType, a budget range and a renovation way code, each with
 * a getter and setter. Setters store values as given. Nothing checks budget_min against
 * budget_max, or the start of the measuring window against its end.
 */
package com.cylerio.foreman.http.bean.job;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.KeyValue;

/**
 * @Title: JobOrderInfo.java
 * @Package com.cylerio.foreman.http.bean.job
 */
public class JobOrderInfo {
	private String id;
	private KeyValue client;
	private KeyValue housing;
	/**
	 * Boxed Long, so an absent time stays null. Unboxing the getter's result, as in long t =
	 * info.getMeasuring_time(), then throws NullPointerException.
	 */
	private Long measuring_time;
	private Long measuring_time_end;
	private HouseType house_type;
	private KeyValue room_style;
	/**
	 * Primitive floats default to 0.0, so an unset budget reads as 0 rather than as missing.
	 */
	private float budget_min;
	private float budget_max;
	private int renovation_way;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public KeyValue getClient() {
		return client;
	}

	public void setClient(KeyValue client) {
		this.client = client;
	}

	public KeyValue getHousing() {
		return housing;
	}

	public void setHousing(KeyValue housing) {
		this.housing = housing;
	}

	public Long getMeasuring_time() {
		return measuring_time;
	}

	public void setMeasuring_time(Long measuring_time) {
		this.measuring_time = measuring_time;
	}

	public Long getMeasuring_time_end() {
		return measuring_time_end;
	}

	public void setMeasuring_time_end(Long measuring_time_end) {
		this.measuring_time_end = measuring_time_end;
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

	public int getRenovation_way() {
		return renovation_way;
	}

	public void setRenovation_way(int renovation_way) {
		this.renovation_way = renovation_way;
	}

	public float getBudget_min() {
		return budget_min;
	}

	public void setBudget_min(float budget_min) {
		this.budget_min = budget_min;
	}

	public float getBudget_max() {
		return budget_max;
	}

	public void setBudget_max(float budget_max) {
		this.budget_max = budget_max;
	}

	@Override
	public String toString() {
		// Nested KeyValue and HouseType values print through their own toString, and null ones as
		// the text null.
		return "JobOrderInfo [id=" + id + ", client=" + client + ", housing=" + housing + ", measuring_time=" + measuring_time + ", measuring_time_end=" + measuring_time_end + ", house_type=" + house_type + ", room_style=" + room_style + ", budget_min=" + budget_min + ", budget_max=" + budget_max + ", renovation_way="
				+ renovation_way + "]";
	}
}
