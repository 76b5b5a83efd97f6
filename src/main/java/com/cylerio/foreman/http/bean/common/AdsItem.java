package com.cylerio.foreman.http.bean.common;

/**
 * 首页广告 (index_ads.json). No caller reads a field of it yet.
 */
public class AdsItem {

	public AdsItem() {
	}
}
