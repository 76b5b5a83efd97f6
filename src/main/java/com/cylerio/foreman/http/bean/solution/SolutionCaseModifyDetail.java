/*
 * Data holder for editing a renovation solution case. It pairs numeric ids for housing, room style
 * and house type with display names, and adds area, cost, start and end dates and a renovation way
 * code, each with a getter and setter. Area, cost and dates are strings, so any parsing or range
 * checks are up to callers. Ints default to 0 and strings to null.
 */
package com.cylerio.foreman.http.bean.solution;

public class SolutionCaseModifyDetail {
	private int id; // 装修方案 id
	private int housing_id;
	private String housing_name;
	/**
	 * Numeric style code with room_style_name as its text. The setters keep no link between the
	 * two, so changing one leaves the other unchanged.
	 */
	private int room_style;
	private String room_style_name;
	private int house_type_id;
	private String room_number_name;
	private String room_area;
	/**
	 * Kept as a string, so a value such as 12.5 is carried exactly as written, with no rounding.
	 */
	private String cost;
	/**
	 * start_date and end_date are independent strings, and nothing checks that the start comes
	 * before the end.
	 */
	private String start_date;
	private String end_date;
	private int renovation_way;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getHousing_id() {
		return housing_id;
	}

	public void setHousing_id(int housing_id) {
		this.housing_id = housing_id;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public int getRoom_style() {
		return room_style;
	}

	public void setRoom_style(int room_style) {
		this.room_style = room_style;
	}

	public String getRoom_style_name() {
		return room_style_name;
	}

	public void setRoom_style_name(String room_style_name) {
		this.room_style_name = room_style_name;
	}

	public int getHouse_type_id() {
		return house_type_id;
	}

	public void setHouse_type_id(int house_type_id) {
		this.house_type_id = house_type_id;
	}

	public String getRoom_number_name() {
		return room_number_name;
	}

	public void setRoom_number_name(String room_number_name) {
		this.room_number_name = room_number_name;
	}

	public String getRoom_area() {
		return room_area;
	}

	public void setRoom_area(String room_area) {
		this.room_area = room_area;
	}

	public String getCost() {
		return cost;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getStart_date() {
		return start_date;
	}

	public void setStart_date(String start_date) {
		this.start_date = start_date;
	}

	public String getEnd_date() {
		return end_date;
	}

	public void setEnd_date(String end_date) {
		this.end_date = end_date;
	}

	public int getRenovation_way() {
		return renovation_way;
	}

	public void setRenovation_way(int renovation_way) {
		this.renovation_way = renovation_way;
	}
}
