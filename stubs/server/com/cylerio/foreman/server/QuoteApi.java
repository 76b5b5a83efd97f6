/*
 * Stand-in API server: quotations.
 */
package com.cylerio.foreman.server;

class QuoteApi {

	static void register(final ApiServer server) {
	}
}
