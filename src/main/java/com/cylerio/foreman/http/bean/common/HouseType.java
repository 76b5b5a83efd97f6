/*
 * Describes a house type by id, name, room count and area. It supports two ways of passing between
 * screens: Java serialization and Android parceling. The parcel path writes and reads the four
 * fields by hand, so the order in writeToParcel and in CREATOR must stay the same.
 */
package com.cylerio.foreman.http.bean.common;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * 户型. Serializable, because BluePrintList, which is passed in Intents, holds one;
 * Parcelable, because SelectHousingActivity hands the house types of the chosen housing back as a
 * parcelable list ("houseType_list").
 */
public class HouseType implements Serializable, Parcelable {

	private int id;// 户型ID
	private String name;// 户型名称
	private int room_number;// 几室
	private float area;// 面积，0 表示未知

	public HouseType() {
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

	public int getRoom_number() {
		return room_number;
	}

	public void setRoom_number(int room_number) {
		this.room_number = room_number;
	}

	public float getArea() {
		return area;
	}

	public void setArea(float area) {
		this.area = area;
	}

	@Override
	public int describeContents() {
		// 0 means the parcel carries no file descriptors.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order must match createFromParcel exactly: id, name, room_number, area. Reordering a
		// field, or adding one on only one side, shifts every later read.
		dest.writeInt(id);
		// writeString accepts null, and readString gives null back on the reading side.
		dest.writeString(name);
		dest.writeInt(room_number);
		dest.writeFloat(area);
	}

	public static final Parcelable.Creator<HouseType> CREATOR = new Parcelable.Creator<HouseType>() {
		@Override
		public HouseType createFromParcel(Parcel source) {
			// Builds through the no-argument constructor and assigns the fields directly,
			// bypassing the setters.
			HouseType houseType = new HouseType();
			houseType.id = source.readInt();
			houseType.name = source.readString();
			houseType.room_number = source.readInt();
			houseType.area = source.readFloat();
			return houseType;
		}

		@Override
		public HouseType[] newArray(int size) {
			// Used by the platform to size arrays when it reads a parcelable list.
			return new HouseType[size];
		}
	};

	@Override
	public String toString() {
		return "HouseType [id=" + id + ", name=" + name + ", room_number=" + room_number
				+ ", area=" + area + "]";
	}
}
