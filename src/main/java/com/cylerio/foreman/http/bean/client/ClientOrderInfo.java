/*
 * Holds the order details shown for a client, each with a getter and setter: the measuring time
 * window, house type, style, housing, special need, budget range, renovation way and a list of
 * layout images. Nothing here checks that the end time follows the start or that budget_min stays
 * at or below budget_max; the values are kept as set.
 */
package com.cylerio.foreman.http.bean.client;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;

import java.util.List;

public class ClientOrderInfo {
	
	/**
	 * Both measuring times are plain ints, stored and printed as the raw numbers with no
	 * conversion to a date.
	 */
	private int measuring_time;			//	预约勘量时间
	private int measuring_time_end;		//	预约勘量结束时间
	private HouseType house_type;		//	户型
	private KeyValue room_style;			//	风格标签
	private Housing housing;			//	小区
	private String special_need;		//	特殊需求
	/**
	 * The budgets are floats, so they pass through binary floating point and a value such as 0.1
	 * is not stored exactly; toString prints them with a decimal point, so 5000 appears as 5000.0.
	 */
	private float budget_min;			//	装修预算
	private float budget_max;			//	装修预算
	private int renovation_way;			//	装修方式 1.通包，2.不通包
	/**
	 * The image list is null until set; toString prints it in the list's own format, such as []
	 * for an empty list.
	 */
	private List<Image> huxing_images;		//	户型截画
	
	public int getMeasuring_time() {
		return measuring_time;
	}
	public void setMeasuring_time(int measuring_time) {
		this.measuring_time = measuring_time;
	}
	public int getMeasuring_time_end() {
		return measuring_time_end;
	}
	public void setMeasuring_time_end(int measuring_time_end) {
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
	public Housing getHousing() {
		return housing;
	}
	public void setHousing(Housing housing) {
		this.housing = housing;
	}
	public String getSpecial_need() {
		return special_need;
	}
	public void setSpecial_need(String special_need) {
		this.special_need = special_need;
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
	public int getRenovation_way() {
		return renovation_way;
	}
	public void setRenovation_way(int renovation_way) {
		this.renovation_way = renovation_way;
	}
	public List<Image> getHuxing_images() {
		return huxing_images;
	}
	public void setHuxing_images(List<Image> huxing_images) {
		this.huxing_images = huxing_images;
	}
	@Override
	public String toString() {
		return "ClientOrderInfo [measuring_time=" + measuring_time
				+ ", measuring_time_end=" + measuring_time_end
				+ ", house_type=" + house_type + ", room_style=" + room_style
				+ ", housing=" + housing + ", special_need=" + special_need
				+ ", budget_min=" + budget_min + ", budget_max=" + budget_max
				+ ", renovation_way=" + renovation_way + ", huxing_images="
				+ huxing_images + "]";
	}
	
}
