/*
 * Wraps a single Image for one ad; the image stays null until a setter or deserializer fills it.
 */
package com.cylerio.foreman.http.bean.common;

/**
 * 首页广告 (index_ads.json)：首页轮播图（SlideShowView）每页显示一条广告的图片
 */
public class AdsItem {

	private Image image;// 广告图

	public AdsItem() {
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "AdsItem [image=" + image + "]";
	}
}
