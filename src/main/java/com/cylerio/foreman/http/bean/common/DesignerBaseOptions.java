/*
 * Bundles nine option lists of KeyValue pairs for one designer form: titles, services, types, four
 * room lists, zx_nodes and cost ranges. Each getter and setter passes the list reference straight
 * through, so a list changed by one holder is seen by every other holder of that same list. An
 * unset list stays null rather than empty, so a caller must check for null before looping over it.
 */
package com.cylerio.foreman.http.bean.common;

import java.util.List;

public class DesignerBaseOptions {
    private List<KeyValue> titles;
    private List<KeyValue> services;
    private List<KeyValue> types;
    private List<KeyValue> room_styles;
    private List<KeyValue> room_spaces;
    private List<KeyValue> room_details;
    private List<KeyValue> room_numbers;
    private List<KeyValue> zx_nodes;
    /**
     * Here cost ranges are plain KeyValue pairs, while DictionaryOption keeps them as CostRange
     * objects, so the two beans cannot share one list of ranges without converting it.
     */
    private List<KeyValue> cost_ranges;
	public List<KeyValue> getTitles() {
		return titles;
	}
	public void setTitles(List<KeyValue> titles) {
		this.titles = titles;
	}
	public List<KeyValue> getServices() {
		return services;
	}
	public void setServices(List<KeyValue> services) {
		this.services = services;
	}
	public List<KeyValue> getTypes() {
		return types;
	}
	public void setTypes(List<KeyValue> types) {
		this.types = types;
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
	public List<KeyValue> getZx_nodes() {
		return zx_nodes;
	}
	public void setZx_nodes(List<KeyValue> zx_nodes) {
		this.zx_nodes = zx_nodes;
	}
	public List<KeyValue> getCost_ranges() {
		return cost_ranges;
	}
	public void setCost_ranges(List<KeyValue> cost_ranges) {
		this.cost_ranges = cost_ranges;
	}
	/**
	 * All nine lists are printed in declaration order, and each list's text comes from its own
	 * toString and from the toString of its KeyValue entries.
	 */
	@Override
	public String toString() {
		return "DesignerBaseOptions [titles=" + titles + ", services="
				+ services + ", types=" + types + ", room_styles="
				+ room_styles + ", room_spaces=" + room_spaces
				+ ", room_details=" + room_details + ", room_numbers="
				+ room_numbers + ", zx_nodes=" + zx_nodes + ", cost_ranges="
				+ cost_ranges + "]";
	}
    
}
