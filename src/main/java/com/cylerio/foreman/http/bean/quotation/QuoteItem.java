package com.cylerio.foreman.http.bean.quotation;

/**
 * One item of a quote category: its price, quantity and description. The screens change
 * them in place while editing.
 */
public class QuoteItem {

	private String item_id;// 项目ID
	private Float price;// 单价
	private int quantity;// 数量
	private String desc;// 说明

	public QuoteItem() {
	}

	public String getItem_id() {
		return item_id;
	}

	public void setItem_id(String item_id) {
		this.item_id = item_id;
	}

	public Float getPrice() {
		return price;
	}

	public void setPrice(Float price) {
		this.price = price;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	@Override
	public String toString() {
		return "QuoteItem [item_id=" + item_id + ", price=" + price + ", quantity=" + quantity
				+ ", desc=" + desc + "]";
	}
}
