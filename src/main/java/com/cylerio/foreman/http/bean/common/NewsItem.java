/*
 * Holds one news entry: its id, text, like count and publish time.
 */
package com.cylerio.foreman.http.bean.common;

/**
 * One official news item.
 */
public class NewsItem {

	private String mid;// 消息ID
	private String content;// 内容
	private int favour;// 赞数
	/**
	 * Counted in seconds, so multiply by 1000 before comparing with java.util.Date or
	 * System.currentTimeMillis; for example, 1000 becomes 1000000 ms. Being a long, the product
	 * does not overflow.
	 */
	private long input_time;// 发布时间戳（秒）

	public NewsItem() {
	}

	public String getMid() {
		return mid;
	}

	public void setMid(String mid) {
		this.mid = mid;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public int getFavour() {
		return favour;
	}

	public void setFavour(int favour) {
		this.favour = favour;
	}

	public long getInput_time() {
		return input_time;
	}

	public void setInput_time(long input_time) {
		this.input_time = input_time;
	}

	@Override
	public String toString() {
		return "NewsItem [mid=" + mid + ", content=" + content + ", favour=" + favour
				+ ", input_time=" + input_time + "]";
	}
}
