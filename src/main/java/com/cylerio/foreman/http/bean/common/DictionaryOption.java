/*
 * Carries the option lists for a dictionary lookup, most of them as KeyValue pairs and the cost
 * ranges as CostRange. Its getters and setters store and return the list references as given, with
 * no copying and no null replacement.
 */
package com.cylerio.foreman.http.bean.common;

import java.util.List;

public class DictionaryOption {
	private List<KeyValue> services;
	private List<KeyValue> room_styles;
	private List<KeyValue> room_spaces;
	private List<KeyValue> room_details;
	private List<KeyValue> room_numbers;
	/**
	 * cost_ranges is the only list typed as CostRange rather than KeyValue, so code that handles
	 * the other lists as key and value pairs cannot treat this one the same way.
	 */
	private List<CostRange> cost_ranges;
	private List<KeyValue> zx_nodes;
	/**
	 * ways and supports appear here but not in DesignerBaseOptions, which has titles and types
	 * instead.
	 */
	private List<KeyValue> ways;
	private List<KeyValue> supports;
	
	
	public List<KeyValue> getServices() {
		return services;
	}

	public void setServices(List<KeyValue> services) {
		this.services = services;
	}

	public List<KeyValue> getRoom_styles() {
		return room_styles;
	}

	public void setRoom_styles(List<KeyValue> room_styles) {
		this.room_styles = room_styles;
	}

	public List<KeyValue> getRoom_spaces() {
		return room_spaces;
	}

	public void setRoom_spaces(List<KeyValue> room_spaces) {
		this.room_spaces = room_spaces;
	}

	public List<KeyValue> getRoom_details() {
		return room_details;
	}

	public void setRoom_details(List<KeyValue> room_details) {
		this.room_details = room_details;
	}

	public List<KeyValue> getRoom_numbers() {
		return room_numbers;
	}

	public void setRoom_numbers(List<KeyValue> room_numbers) {
		this.room_numbers = room_numbers;
	}

	public List<CostRange> getCost_ranges() {
		return cost_ranges;
	}

	public void setCost_ranges(List<CostRange> cost_ranges) {
		this.cost_ranges = cost_ranges;
	}
	
	public List<KeyValue> getZx_nodes() {
		return zx_nodes;
	}

	public void setZx_nodes(List<KeyValue> zx_nodes) {
		this.zx_nodes = zx_nodes;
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

}
