package com.cylerio.foreman.http.bean.solution;

import com.cylerio.foreman.http.bean.common.Image;

import java.util.List;

/**
 * Data holder for one solution case: an int id, user and housing names, a time string and a list
 * of Image entries, each with a getter and setter. The image list is stored and returned as the
 * same reference.
 */
public class SolutionCase2 {
	private List<Image> sub_case_image;
	private String time;
	private String housing_name;
	private String user_name;
	private int id;

	public List<Image> getSub_case_image() {
		return sub_case_image;
	}

	public void setSub_case_image(List<Image> sub_case_image) {
		this.sub_case_image = sub_case_image;
	}

	public String getTime() {
		return time;
	}

	public void setTime(String time) {
		this.time = time;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public String getUser_name() {
		return user_name;
	}

	public void setUser_name(String user_name) {
		this.user_name = user_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	@Override
	public String toString() {
		// The label reads SolutionCase rather than the class name. The id comes first, and the
		// image list prints last through each Image's toString.
		return "SolutionCase{" +
				"id=" + id +
				", user_name='" + user_name + '\'' +
				", housing_name='" + housing_name + '\'' +
				", time='" + time + '\'' +
				", sub_case_image=" + sub_case_image +
				'}';
	}
}
