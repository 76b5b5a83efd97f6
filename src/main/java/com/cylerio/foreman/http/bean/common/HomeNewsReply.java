/*
 * Wraps the NewsReplyItem list of one news item. The list stays null, not empty, until set, and
 * the getter hands out that same list.
 */
package com.cylerio.foreman.http.bean.common;

import java.util.List;

/**
 * The replies to one official news item.
 */
public class HomeNewsReply {

	private List<NewsReplyItem> list;

	public HomeNewsReply() {
	}

	public List<NewsReplyItem> getList() {
		return list;
	}

	public void setList(List<NewsReplyItem> list) {
		this.list = list;
	}

	@Override
	public String toString() {
		return "HomeNewsReply [list=" + list + "]";
	}
}
