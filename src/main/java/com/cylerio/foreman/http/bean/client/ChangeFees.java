/*
 * Groups a list of change fee items with two totals, one for added and one for deducted costs. The
 * totals are stored as set and are not computed from the list here.
 */
package com.cylerio.foreman.http.bean.client;

import java.util.List;

public class ChangeFees {
	
	private List<ChangeFeesItem> list;	//列表
	private int add_cost_total;	//增加费用合计
	private int ded_cost_total;	//减少费用合计
	
	public List<ChangeFeesItem> getList() {
		return list;
	}
	public void setList(List<ChangeFeesItem> list) {
		this.list = list;
	}
	public int getAdd_cost_total() {
		return add_cost_total;
	}
	public void setAdd_cost_total(int add_cost_total) {
		this.add_cost_total = add_cost_total;
	}
	public int getDed_cost_total() {
		return ded_cost_total;
	}
	public void setDed_cost_total(int ded_cost_total) {
		this.ded_cost_total = ded_cost_total;
	}
	
}
