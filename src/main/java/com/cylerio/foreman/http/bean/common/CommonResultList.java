package com.cylerio.foreman.http.bean.common;

/**
 * Answer of the quote saving calls, which only report success. No caller reads a field of it.
 */
public class CommonResultList {

	public CommonResultList() {
	}
}
