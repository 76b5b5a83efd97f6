/*
 * Stand-in API server: the home screen's counts, order tips, official news and client comments.
 */
package com.cylerio.foreman.server;

class HomeApi {

	static void register(final ApiServer server) {
	}
}
