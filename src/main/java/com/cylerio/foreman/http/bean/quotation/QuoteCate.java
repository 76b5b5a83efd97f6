/*
 * Named quotation category holding a list of QuoteItem entries. The setter stores the list
 * reference and the getter returns it, so changes through either show in both. The list stays null
 * until set.
 */
package com.cylerio.foreman.http.bean.quotation;

import java.util.List;

/**
 * @Title: QuoteCate.java
 * @Package com.cylerio.foreman.http.bean.quotation
 */
public class QuoteCate {
	private String name;
	private List<QuoteItem> item_list;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public List<QuoteItem> getItem_list() {
		return item_list;
	}

	public void setItem_list(List<QuoteItem> item_list) {
		this.item_list = item_list;
	}

	@Override
	public String toString() {
		return "QuoteCate [name=" + name + ", item_list=" + item_list + "]";
	}
}
