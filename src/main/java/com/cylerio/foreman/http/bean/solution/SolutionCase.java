/*
 * Describes one showcase through its housing, house type, style, budget, renovation way, site
 * progress and cover image, held as setter-filled fields. It nests Housing, HouseType, KeyValue
 * and Image objects, and each stays null until set.
 */
package com.cylerio.foreman.http.bean.solution;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;

/**
 * One construction showcase (施工案例) in the solution and push lists.
 */
public class SolutionCase {

	private int id;// 案例ID
	private Housing housing;// 小区
	private HouseType house_type;// 户型
	private KeyValue room_style;// 风格
	/**
	 * Counted in ten-thousands, so 12.5 means 125000 in base units. A float keeps only about seven
	 * significant digits.
	 */
	private float budget;// 预算（万）
	/**
	 * Codes other than 1 and 2, such as the default 0, match neither kind.
	 */
	private int renovation_way;// 1 半包 2 全包
	/**
	 * The progress is a KeyValue, so it carries the node id for logic and the name for display.
	 */
	private KeyValue zx_node;// 工地进度
	private Image image;// 封面图

	public SolutionCase() {
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public Housing getHousing() {
		return housing;
	}

	public void setHousing(Housing housing) {
		this.housing = housing;
	}

	public HouseType getHouse_type() {
		return house_type;
	}

	public void setHouse_type(HouseType house_type) {
		this.house_type = house_type;
	}

	public KeyValue getRoom_style() {
		return room_style;
	}

	public void setRoom_style(KeyValue room_style) {
		this.room_style = room_style;
	}

	public float getBudget() {
		return budget;
	}

	public void setBudget(float budget) {
		this.budget = budget;
	}

	public int getRenovation_way() {
		return renovation_way;
	}

	public void setRenovation_way(int renovation_way) {
		this.renovation_way = renovation_way;
	}

	public KeyValue getZx_node() {
		return zx_node;
	}

	public void setZx_node(KeyValue zx_node) {
		this.zx_node = zx_node;
	}

	public Image getImage() {
		return image;
	}

	public void setImage(Image image) {
		this.image = image;
	}

	@Override
	public String toString() {
		// Nested objects print through their own toString, so one line shows the whole tree.
		return "SolutionCase [id=" + id + ", housing=" + housing + ", house_type=" + house_type
				+ ", room_style=" + room_style + ", budget=" + budget
				+ ", renovation_way=" + renovation_way + ", zx_node=" + zx_node
				+ ", image=" + image + "]";
	}
}
