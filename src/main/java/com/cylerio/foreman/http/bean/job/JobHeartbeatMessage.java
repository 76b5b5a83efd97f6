package com.cylerio.foreman.http.bean.job;

/**
 * One message of the heartbeat: which store got the order of which housing, and when.
 */
public class JobHeartbeatMessage {

	private String store_name;// 抢到订单的店铺
	private String housing_name;// 小区名字
	private String add_time;// 时间戳（秒）

	public JobHeartbeatMessage() {
	}

	public String getStore_name() {
		return store_name;
	}

	public void setStore_name(String store_name) {
		this.store_name = store_name;
	}

	public String getHousing_name() {
		return housing_name;
	}

	public void setHousing_name(String housing_name) {
		this.housing_name = housing_name;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}

	@Override
	public String toString() {
		return "JobHeartbeatMessage [store_name=" + store_name
				+ ", housing_name=" + housing_name + ", add_time=" + add_time + "]";
	}
}
