package com.cylerio.foreman.http.bean.common;

/**
 * Answer of the sms code check: the checked code to send on with the registration.
 */
public class CheckCode {

	private String checkcode;// 验证码

	public CheckCode() {
	}

	public String getCheckcode() {
		return checkcode;
	}

	public void setCheckcode(String checkcode) {
		this.checkcode = checkcode;
	}

	@Override
	public String toString() {
		return "CheckCode [checkcode=" + checkcode + "]";
	}
}
