/*
 * Holds one visit record as plain fields with getters and setters: the linked Order and
 * SolutionCase, the visit text, a visited flag kept as an int and the time kept as a string.
 */
package com.cylerio.foreman.http.bean.solution;

import com.cylerio.foreman.http.bean.common.Order;

/**
 * One visit of a client to a showcase (参观记录).
 */
public class VisitRecord {

	private int id;// 记录ID
	private Order order_info;// 订单
	private SolutionCase showcase;// 参观的案例
	private String text;// 内容
	private int has_visited;// 是否已参观 0未参观 1已参观
	private String add_time;// 时间戳（秒）

	public VisitRecord() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Order getOrder_info() {
		return order_info;
	}

	public void setOrder_info(Order order_info) {
		this.order_info = order_info;
	}

	public SolutionCase getShowcase() {
		return showcase;
	}

	public void setShowcase(SolutionCase showcase) {
		this.showcase = showcase;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getHas_visited() {
		return has_visited;
	}

	public void setHas_visited(int has_visited) {
		this.has_visited = has_visited;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	@Override
	public String toString() {
		// The nested order and showcase print through their own toString, and a null field prints
		// as "null".
		return "VisitRecord [id=" + id + ", order_info=" + order_info
				+ ", showcase=" + showcase + ", text=" + text + ", has_visited=" + has_visited
				+ ", add_time=" + add_time + "]";
	}
}
