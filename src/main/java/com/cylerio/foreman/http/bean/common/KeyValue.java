package com.cylerio.foreman.http.bean.common;

import java.io.Serializable;

/**
 * An id with its name, the shape of every dictionary option. Serializable, because beans
 * passed in Intents (XgImage, User, BluePrintList) hold them.
 */
public class KeyValue implements Serializable {

	private int id;// ID
	private String name;// 名称

	public KeyValue() {
	}

	public KeyValue(int id, String name) {
		this.id = id;
		this.name = name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public String toString() {
		return "KeyValue [id=" + id + ", name=" + name + "]";
	}
}
