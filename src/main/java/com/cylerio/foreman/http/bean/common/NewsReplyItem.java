/*
 * Holds one reply: the numeric id of the replier and the reply text.
 */
package com.cylerio.foreman.http.bean.common;

/**
 * One reply to an official news item.
 */
public class NewsReplyItem {

	/**
	 * Stays 0 if the answer omits it, which a caller cannot tell apart from a real id of 0.
	 */
	private int store_id;// 回复者ID
	private String reply_content;// 回复内容

	public NewsReplyItem() {
	}

	public int getStore_id() {
		return store_id;
	}

	public void setStore_id(int store_id) {
		this.store_id = store_id;
	}

	public String getReply_content() {
		return reply_content;
	}

	public void setReply_content(String reply_content) {
		this.reply_content = reply_content;
	}

	@Override
	public String toString() {
		return "NewsReplyItem [store_id=" + store_id + ", reply_content=" + reply_content + "]";
	}
}
