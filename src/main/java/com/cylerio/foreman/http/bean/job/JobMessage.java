/*
 * Data holder for one job message, with getters and setters for its id, text, nested JobOrderInfo,
 * allot count, choice, type and add time. The static constants name integer codes for accept and
 * reject, grab-order outcomes, job types and an operation flag. The class never checks these codes
 * against the fields, so choice and type accept any int.
 */
package com.cylerio.foreman.http.bean.job;

/**
 * @Title: JobMessage.java
 * @Package com.cylerio.foreman.http.bean.job
 */
public class JobMessage {
	private String id;
	private String text;
	private JobOrderInfo order_info;
	private String measuring_time;
	private String user_remark;
	private int allot_count; // 正在播单的人数
	private int choice;      // 用户选择 {accept: 1 接单, reject: -1 拒绝接单}
	private int type;        // 消息类型
	private String add_time;

	public static final int CHOICE_ACCEPT = 1;
	public static final int CHOICE_REJECT = -1;  // 接单拒绝

	/**
	 * Grab outcomes reuse values from the accept/reject pair. -1 is both CHOICE_REJECT and
	 * CHOICE_GRAB_FAIL_OFFLINE, and 1 is both CHOICE_ACCEPT and CHOICE_GRAB_FAIL_DUPLICATE_ONE. So
	 * a test such as choice == CHOICE_REJECT is also true for an offline grab failure, and the
	 * caller must know which group a message belongs to before comparing.
	 */
	public static final int CHOICE_GRAB_SUCCESS = 0;                  // 0 工长抢单成功
	public static final int CHOICE_GRAB_FAIL_OFFLINE = -1;            // -1 工长抢单失败
	public static final int CHOICE_GRAB_FAIL_OFFLINE_TWO = 100;
	public static final int CHOICE_GRAB_FAIL_OTHER_FOREMAN = 101;     // 101 已被其他工长抢拍
	public static final int CHOICE_GRAB_FAIL_DUPLICATE_ONE = 1;       // 重复提交抢单申请
	public static final int CHOICE_GRAB_FAIL_DUPLICATE_TWO = 2;
	public static final int CHOICE_GRAB_FAIL_END = 3;                 // 抢拍结束

	// 工单类型
	public static final int JOB_TYPE1 = 1;
	public static final int JOB_TYPE2 = 2;
	public static final int JOB_TYPE3 = 3;
	public static final int JOB_TYPE4 = 4;
	public static final int JOB_TYPE5 = 5;

	/**
	 * Two-value flag: 1 for OPERATION_ED and 0 for OPERATION_NOT.
	 */
	public static final int OPERATION_ED  = 1;
	public static final int OPERATION_NOT = 0;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public JobOrderInfo getOrder_info() {
		return order_info;
	}

	public void setOrder_info(JobOrderInfo order_info) {
		this.order_info = order_info;
	}

	public int getAllot_count() {
		return allot_count;
	}

	public void setAllot_count(int allot_count) {
		this.allot_count = allot_count;
	}

	public int getChoice() {
		return choice;
	}

	public void setChoice(int choice) {
		this.choice = choice;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getAdd_time() {
		return add_time;
	}

	public void setAdd_time(String add_time) {
		this.add_time = add_time;
	}
}
