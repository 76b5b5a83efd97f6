/*
 * Stand-in API server: income, withdrawals, bank cards and Alipay.
 */
package com.cylerio.foreman.server;

class FinanceApi {

	static void register(final ApiServer server) {
	}
}
