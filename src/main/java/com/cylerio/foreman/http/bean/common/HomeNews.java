/*
 * Wraps one list of NewsItem entries. The list is null, not empty, until set, and is returned by
 * reference.
 */
package com.cylerio.foreman.http.bean.common;

import java.util.List;

/**
 * One page of the official news.
 */
public class HomeNews {

	private List<NewsItem> list;

	public HomeNews() {
	}

	public List<NewsItem> getList() {
		return list;
	}

	public void setList(List<NewsItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "HomeNews [list=" + list + "]";
	}
}
