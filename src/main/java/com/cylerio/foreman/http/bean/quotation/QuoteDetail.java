package com.cylerio.foreman.http.bean.quotation;

import java.math.BigDecimal;
import java.util.List;

/**
 * A whole quote: its categories of items and the totals. total_price and average_price are
 * numbers; getTotalPrice() gives the items' total (price × quantity) as numeric text, and the
 * template answer gives totalArea for the average.
 */
public class QuoteDetail {

	private String id;// 报价单ID
	private String number;// 报价单编号
	private Float total_price;// 总价
	private Float average_price;// 每平米均价
	private int totalArea;// 总面积
	private List<QuoteCate> cate_list;// 分类

	public QuoteDetail() {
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

	public Float getTotal_price() {
		return total_price;
	}

	public void setTotal_price(Float total_price) {
		this.total_price = total_price;
	}

	public Float getAverage_price() {
		return average_price;
	}

	public void setAverage_price(Float average_price) {
		this.average_price = average_price;
	}

	public String getTotalPrice() {
		BigDecimal total = BigDecimal.ZERO;
		for (QuoteCate cate : cate_list) {
			for (QuoteItem item : cate.getItem_list()) {
				if (item.getPrice() == null) {
					continue;
				}
				total = total.add(new BigDecimal(String.valueOf(item.getPrice()))
						.multiply(BigDecimal.valueOf(item.getQuantity())));
			}
		}
		return total.stripTrailingZeros().toPlainString();
	}

	public int getTotalArea() {
		return totalArea;
	}

	public void setTotalArea(int totalArea) {
		this.totalArea = totalArea;
	}

	public List<QuoteCate> getCate_list() {
		return cate_list;
	}

	public void setCate_list(List<QuoteCate> cate_list) {
		this.cate_list = cate_list;
	}

	@Override
	public String toString() {
		return "QuoteDetail [id=" + id + ", number=" + number + ", total_price=" + total_price
				+ ", average_price=" + average_price + ", totalArea=" + totalArea
				+ ", cate_list=" + cate_list + "]";
	}
}
