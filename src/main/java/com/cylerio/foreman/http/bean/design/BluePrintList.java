/*
 * Represents one entry in a list of blueprints, holding a name, room style, housing, house type,
 * an image count and one cover image. The Javadoc sample shows the shape of the data these fields
 * take from one list element. It is Serializable, so Java serialization also writes the nested
 * KeyValue, HouseType and Image objects.
 */
package com.cylerio.foreman.http.bean.design;

import com.cylerio.foreman.http.bean.common.HouseType;
import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;

import java.io.Serializable;

public class BluePrintList implements Serializable {
    /**
     * Fixed at 1L so that saved copies stay readable only while the field layout is kept
     * compatible; changing fields without thinking about this value can break reading older
     * serialized data.
     */
    private static final long serialVersionUID = 1L;
    /**
     * "blueprint_list": [ { "id": "1", "name": "设计A", "room_style": {"key": "1", "value": "简约"}, "housing":
     * {"key": "1", "value": "别墅"}, "house_type": {"id": "1", "room": "3", "hall": "2", "toilet": "1"}, "image_count":
     * "5", "image": { "pic_id": "124" }}]
     */

    private int id;
    /**
     * In the sample, id and image_count arrive as quoted strings such as "1" and "5", while the
     * fields are int, so whatever fills this object must turn "5" into the number 5.
     */
    private String name;
    private KeyValue room_style;
    /**
     * housing is a KeyValue here, whereas BlueprintDetail and Order use the Housing type for the
     * same name.
     */
    private KeyValue housing;
    private HouseType house_type;
    /**
     * image_count is the total number of images, while image holds only the single one carried in
     * the list entry, so the count can be larger than what is stored here.
     */
    private int image_count;
    private Image image;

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

    public KeyValue getRoom_style() {
        return room_style;
    }

    public void setRoom_style(KeyValue room_style) {
        this.room_style = room_style;
    }

    public KeyValue getHousing() {
        return housing;
    }

    public void setHousing(KeyValue housing) {
        this.housing = housing;
    }

    public HouseType getHouse_type() {
        return house_type;
    }

    public void setHouse_type(HouseType house_type) {
        this.house_type = house_type;
    }

    public int getImage_count() {
        return image_count;
    }

    public void setImage_count(int image_count) {
        this.image_count = image_count;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

	/**
	 * Nested values print through their own toString, so the output depends on KeyValue, HouseType
	 * and Image.
	 */
	@Override
	public String toString() {
		return "BluePrintList [id=" + id + ", name=" + name + ", room_style="
				+ room_style + ", housing=" + housing + ", house_type="
				+ house_type + ", image_count=" + image_count + ", image="
				+ image + "]";
	}

}
