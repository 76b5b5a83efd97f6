/*
 * Stand-in API server: the order hall: waiting orders, orders for me, taking and rejecting, order settings and the geocoder.
 */
package com.cylerio.foreman.server;

class OrderApi {

	static void register(final ApiServer server) {
	}
}
