package com.cylerio.foreman.http.bean.common;

import java.io.Serializable;

/**
 * One comment of a client on a stage. Serializable, because the list passes it to the
 * comment detail screen.
 */
public class CommentsItem implements Serializable {

	private String username;// 客户名字
	private String title;// 阶段，如 量房、水电阶段、竣工阶段
	private String content;// 评价内容
	private String item_name;// 评价项
	private Image image;// 客户头像

	public CommentsItem() {
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getItem_name() {
		return item_name;
	}

	public void setItem_name(String item_name) {
		this.item_name = item_name;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public String toString() {
		return "CommentsItem [username=" + username + ", title=" + title
				+ ", content=" + content + ", item_name=" + item_name + ", image=" + image
				+ "]";
	}
}
