package com.cylerio.foreman.http.bean.common;

import java.util.List;

/**
 * A province, city or area with its sub-levels, as the city lists and the offline assets
 * basecityopen and basecityall give them.
 */
public class BaseCityOption {

	private int id;// ID
	private String name;// 名称
	private List<BaseCityOption> sublevel;// 下一级

	public BaseCityOption() {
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

	public List<BaseCityOption> getSublevel() {
		return sublevel;
	}

	public void setSublevel(List<BaseCityOption> sublevel) {
		this.sublevel = sublevel;
	}

	@Override
	public String toString() {
		return "BaseCityOption [id=" + id + ", name=" + name + ", sublevel=" + sublevel + "]";
	}
}
