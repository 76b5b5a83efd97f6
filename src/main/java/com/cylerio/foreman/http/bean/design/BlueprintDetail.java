/*
 * Holds the full detail of one blueprint: name, housing, house type, room style, cover thumbnail
 * id, description, privacy flag, floor-plan images, one budget and a renovation way. The two
 * constants give names to the renovation_way codes. The setters store whatever number they get, so
 * only callers keep renovation_way to 1 or 2 and is_private to 0 or 1.
 */
package com.cylerio.foreman.http.bean.design;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Housing;
import com.cylerio.foreman.http.bean.common.KeyValue;

import java.util.List;

public class BlueprintDetail {
	/**
	 * Compare renovation_way against these constants instead of the literals 1 and 2; Order's
	 * renovation_way uses the same two codes.
	 */
	public static final int RENOVATION_WAY_HALF = 1;
	public static final int RENOVATION_WAY_ALL = 2;
	private int id;
	private String name;
	private Housing housing;
	private HouseType house_type;
	private KeyValue room_style;
	/**
	 * thumb_id is a bare int id, while BluePrintList carries a whole Image for its cover.
	 */
	private int thumb_id;
	private String desc;
	private int is_private;// 0-共有 1-私有
	/**
	 * hx_images stays null until set, and the getter returns that same list, not a copy.
	 */
	private List<HxImage> hx_images;
	/**
	 * A single float budget here, while Order keeps a min and max pair for the same idea.
	 */
	private float budget;
	private int renovation_way;// 1-半包 2-全包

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

	public int getThumb_id() {
		return thumb_id;
	}

	public void setThumb_id(int thumb_id) {
		this.thumb_id = thumb_id;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public int getIs_private() {
		return is_private;
	}

	public void setIs_private(int is_private) {
		this.is_private = is_private;
	}

	public List<HxImage> getHx_images() {
		return hx_images;
	}

	public void setHx_images(List<HxImage> hx_images) {
		this.hx_images = hx_images;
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

	/**
	 * Every field is printed, including the full hx_images list, so the text grows with the number
	 * of images.
	 */
	@Override
	public String toString() {
		return "BlueprintDetail [id=" + id + ", name=" + name + ", housing="
				+ housing + ", house_type=" + house_type + ", room_style="
				+ room_style + ", thumb_id=" + thumb_id + ", desc=" + desc
				+ ", is_private=" + is_private + ", hx_images=" + hx_images
				+ ", budget=" + budget + ", renovation_way=" + renovation_way
				+ "]";
	}

}
