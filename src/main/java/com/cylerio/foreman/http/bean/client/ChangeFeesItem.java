/*
 * Describes one fee change entry with plain fields and accessors. Nothing here links total to
 * cost_number or cost_price, so each value is kept exactly as set.
 */
package com.cylerio.foreman.http.bean.client;

public class ChangeFeesItem{
	
	private int id;				//	费用id
	private int stage_id;		//	阶段自增id(变更的哪个阶段)
	private int cost_type;		//	费用类型（2增加费用，-2减少费用）
	private String cost_name;	//	费用名称
	/**
	 * A boxed Float, unlike the other numbers, so it is null until set, and unboxing it into a
	 * float then throws a NullPointerException.
	 */
	private Float cost_number;	//	面积或者是延期天数
	private int cost_price;	//	单位费用金额
	private int total;			//	费用总计
	private String cause;		//	变更原因
	/**
	 * The time is kept as a String here, while AccountFlow uses an int and ClientMessage a Long
	 * for its add_time.
	 */
	private String add_time;	//	添加时间
	
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getStage_id() {
		return stage_id;
	}
	public void setStage_id(int stage_id) {
		this.stage_id = stage_id;
	}
	public int getCost_type() {
		return cost_type;
	}
	public void setCost_type(int cost_type) {
		this.cost_type = cost_type;
	}
	public String getCost_name() {
		return cost_name;
	}
	public void setCost_name(String cost_name) {
		this.cost_name = cost_name;
	}
	public Float getCost_number() {
		return cost_number;
	}
	public void setCost_number(Float cost_number) {
		this.cost_number = cost_number;
	}
	public int getCost_price() {
		return cost_price;
	}
	public void setCost_price(int cost_price) {
		this.cost_price = cost_price;
	}
	public int getTotal() {
		return total;
	}
	public void setTotal(int total) {
		this.total = total;
	}
	public String getCause() {
		return cause;
	}
	public void setCause(String cause) {
		this.cause = cause;
	}
	public String getAdd_time() {
		return add_time;
	}
	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
	
	
}
