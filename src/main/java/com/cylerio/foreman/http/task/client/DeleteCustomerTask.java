/*
 * Deletes a signed customer; the id is sent under the order_id key.
 */
package com.cylerio.foreman.http.task.client;

import com.alibaba.fastjson.JSONException;
import com.cylerio.foreman.http.task.base.BaseHttpTask;
import com.loopj.android.http.RequestParams;

/**
 * 删除客户任务
 * 
 */
public class DeleteCustomerTask extends BaseHttpTask<Integer>{
	public DeleteCustomerTask(int customerId) {
		mRequestParams = new RequestParams();
		// customerId + "" converts the int for add, so 8 is sent as "8".
		mRequestParams.add("order_id", customerId+"");
	}
	@Override
	public String getUrl() {
		return "http://api.example/v1.1.4//customer/deleteSigningCustomer.json";
	}

	/**
	 * The result type is Integer; with setBeanClass(Integer.class), a numeric data field parses
	 * into it.
	 */
	@Override
	public Integer parserJson(String strJsonResp)
			throws JSONException {
		return null;
	}

}
