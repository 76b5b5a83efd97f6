package com.cylerio.foreman.http.bean.common;

import java.io.Serializable;

/**
 * An image on the server: the full size and the thumbnail address. Serializable, because
 * beans passed in Intents (XgImage, User, BluePrintList) hold one.
 */
public class Image implements Serializable {

	private String img_path;// 大图地址
	private String thumb_path;// 缩略图地址

	public Image() {
	}

	public String getImg_path() {
		return img_path;
	}

	public void setImg_path(String img_path) {
		this.img_path = img_path;
	}

	public String getThumb_path() {
		return thumb_path;
	}

	public void setThumb_path(String thumb_path) {
		this.thumb_path = thumb_path;
	}

	@Override
	public String toString() {
		return "Image [img_path=" + img_path + ", thumb_path=" + thumb_path + "]";
	}
}
