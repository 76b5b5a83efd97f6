/*
 * Holds one quote row: its ids, status, the client and housing it belongs to, the price and the
 * update time. SentQuote extends this class, so any field added here is inherited by SentQuote
 * too.
 */
package com.cylerio.foreman.http.bean.quotation;

import com.cylerio.foreman.http.bean.client.Client;
import com.cylerio.foreman.http.bean.common.Housing;

/**
 * One quote in my quote list.
 */
public class Quote {

	private String id;// 报价单ID
	private String number;// 报价单编号
	/**
	 * Only 0 and 1 are named; every other value, including negatives, falls into the last group. A
	 * switch on this field needs a default branch.
	 */
	private int status;// 状态 0 未发送 1 已发送 其他 已过期
	private Client client;// 客户
	private Housing housing;// 小区
	/**
	 * Stored as text, so sums or comparisons need parsing first, for example new
	 * BigDecimal("1200.50").
	 */
	private String total_price;// 总价
	/**
	 * Also text, so parse it before ordering. String order differs from numeric order when lengths
	 * differ: "99" sorts after "100".
	 */
	private String update_time;// 更新时间戳

	public Quote() {
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getNumber() {
		return number;
	}

	public void setNumber(String number) {
		this.number = number;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public Client getClient() {
		return client;
	}

	public void setClient(Client client) {
		this.client = client;
	}

	public Housing getHousing() {
		return housing;
	}

	public void setHousing(Housing housing) {
		this.housing = housing;
	}

	public String getTotal_price() {
		return total_price;
	}

	public void setTotal_price(String total_price) {
		this.total_price = total_price;
	}

	public String getUpdate_time() {
		return update_time;
	}

	public void setUpdate_time(String update_time) {
		this.update_time = update_time;
	}

	@Override
	public String toString() {
		return "Quote [id=" + id + ", number=" + number + ", status=" + status
				+ ", client=" + client + ", housing=" + housing
				+ ", total_price=" + total_price + ", update_time=" + update_time + "]";
	}
}
