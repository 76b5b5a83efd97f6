/*
 * Describes one order: its id, the client, the housing and house type, a room style, a budget
 * range, a renovation way and two measuring times. The accessors only store and return values, and
 * no code here checks that budget_min is at most budget_max or that the two times are in order.
 */
package com.cylerio.foreman.http.bean.common;

import com.cylerio.foreman.http.bean.client.Client;

public class Order {
    private int id;
    private Client client;
    private Housing housing;
    private HouseType house_type;
    private KeyValue room_style;
    /**
     * Budgets are floats, so a value such as 0.1 is held only approximately, and a sum of many
     * budgets can drift by small amounts.
     */
    private float budget_min;
    private float budget_max;
    /**
     * These codes match RENOVATION_WAY_HALF and RENOVATION_WAY_ALL in BlueprintDetail; a never-set
     * field reads as 0, which is neither code.
     */
    private int renovation_way;// 1-半包
                               // 2-全包
    private Long measuring_time_end;
    private Long measuring_time;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public Client getClient() {
        return client;
    }

    public void setClient(Client client) {
        this.client = client;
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

    public float getBudget_min() {
        return budget_min;
    }

    public void setBudget_min(float budget_min) {
        this.budget_min = budget_min;
    }

    public float getBudget_max() {
        return budget_max;
    }

    public void setBudget_max(float budget_max) {
        this.budget_max = budget_max;
    }

    public int getRenovation_way() {
        return renovation_way;
    }

    public void setRenovation_way(int renovation_way) {
        this.renovation_way = renovation_way;
    }

    public Long getMeasuring_time_end() {
		return measuring_time_end;
	}

	public void setMeasuring_time_end(Long measuring_time_end) {
		this.measuring_time_end = measuring_time_end;
	}

	public Long getMeasuring_time() {
		return measuring_time;
	}

	public void setMeasuring_time(Long measuring_time) {
		this.measuring_time = measuring_time;
	}

	/**
	 * The client and the other nested objects are printed through their own toString, and a null
	 * measuring time prints as the word null.
	 */
	@Override
    public String toString() {
        return "Order [id=" + id + ", client=" + client + ", housing=" + housing + ", house_type=" + house_type
                + ", room_style=" + room_style + ", budget_min=" + budget_min + ", budget_max=" + budget_max
                + ", renovation_way=" + renovation_way + ", measuring_time_end=" + measuring_time_end + ", measuring_time=" + measuring_time
                + "]";
    }

}
