package com.cylerio.foreman.http.bean.common;

/**
 * One cost range of the dictionary. DesignerBaseOptions gives the same cost_ranges as KeyValue
 * entries, so a range is an id and a name.
 */
public class CostRange extends KeyValue {

	public CostRange() {
	}

}
