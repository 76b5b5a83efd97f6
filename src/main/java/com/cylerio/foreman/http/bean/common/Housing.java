package com.cylerio.foreman.http.bean.common;

import java.io.Serializable;

/**
 * 小区. Serializable, because SelectHousingActivity hands the chosen one back in an Intent.
 */
public class Housing implements Serializable {

	private int id;// 小区ID
	private String name;// 小区名称
	private String lat;// 纬度
	private String lon;// 经度

	public Housing() {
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

	public String getLat() {
		return lat;
	}

	public void setLat(String lat) {
		this.lat = lat;
	}

	public String getLon() {
		return lon;
	}

	public void setLon(String lon) {
		this.lon = lon;
	}

	@Override
	public String toString() {
		return "Housing [id=" + id + ", name=" + name + ", lat=" + lat + ", lon=" + lon + "]";
	}
}
