/*
 * Describes one rendering image of a room: its id, one room space, a list of room details, a
 * description, a cover flag and the Image itself. Plain accessors store and return values without
 * checks. It is Serializable, so the KeyValue and Image objects it holds are written along with it
 * when Java serialization is used.
 */
package com.cylerio.foreman.http.bean.design;

import com.cylerio.foreman.http.bean.common.Image;
import com.cylerio.foreman.http.bean.common.KeyValue;

import java.io.Serializable;
import java.util.List;

/**
 * 效果图接口
 */
public class XgImage implements Serializable {
    /**
     * A fixed serialVersionUID lets serialized copies be read back while the class stays
     * compatible; changing it makes earlier serialized copies unreadable.
     */
    private static final long serialVersionUID = -653676900298272819L;
    /**
     * Unlike the int ids of the other design beans, this id is a String.
     */
    private String id;
    private KeyValue room_space;
    /**
     * One room_space but a list of room_detail values, so an image sits in one space and can show
     * several details of it.
     */
    private List<KeyValue> room_detail;
    private String desc;
    private int is_thumb;// 是否是封面:1是,0否
    private Image image;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public KeyValue getRoom_space() {
        return room_space;
    }

    public void setRoom_space(KeyValue room_space) {
        this.room_space = room_space;
    }

    public List<KeyValue> getRoom_detail() {
        return room_detail;
    }

    public void setRoom_detail(List<KeyValue> room_detail) {
        this.room_detail = room_detail;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getIs_thumb() {
        return is_thumb;
    }

    public void setIs_thumb(int is_thumb) {
        this.is_thumb = is_thumb;
    }

    public Image getImage() {
        return image;
    }

    public void setImage(Image image) {
        this.image = image;
    }

	/**
	 * Nested values print through the toString of KeyValue and Image, and an unset field prints as
	 * null.
	 */
	@Override
	public String toString() {
		return "XgImage [id=" + id + ", room_space=" + room_space
				+ ", room_detail=" + room_detail + ", desc=" + desc
				+ ", is_thumb=" + is_thumb + ", image=" + image + "]";
	}

}
