package com.cylerio.foreman.http.bean.common;

/**
 * Answer of the design calls that only report success (delete, set cover, update, send).
 * No caller reads a field of it.
 */
public class CommonResult {

	public CommonResult() {
	}
}
