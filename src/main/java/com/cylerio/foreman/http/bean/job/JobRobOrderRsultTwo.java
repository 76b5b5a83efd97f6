package com.cylerio.foreman.http.bean.job;

/**
 * Answer of taking an order sent to me. flag 0 is taken; 101 and -1 come with content saying
 * why not.
 */
public class JobRobOrderRsultTwo {

	private int flag;// 接单结果 0 成功
	private String content;// 失败说明

	public JobRobOrderRsultTwo() {
	}

	public int getFlag() {
		return flag;
	}

	public void setFlag(int flag) {
		this.flag = flag;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public String toString() {
		return "JobRobOrderRsultTwo [flag=" + flag + ", content=" + content + "]";
	}
}
