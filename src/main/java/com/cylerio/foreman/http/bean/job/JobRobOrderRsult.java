package com.cylerio.foreman.http.bean.job;

/**
 * Answer of taking an order from the order hall. statu 0 is taken; 1, 2, 3 and -1 come
 * with msg saying why not.
 */
public class JobRobOrderRsult {

	private int statu;// 抢单结果 0 成功
	private String msg;// 失败说明

	public JobRobOrderRsult() {
	}

	public int getStatu() {
		return statu;
	}

	public void setStatu(int statu) {
		this.statu = statu;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	@Override
	public String toString() {
		return "JobRobOrderRsult [statu=" + statu + ", msg=" + msg + "]";
	}
}
