/*
 * Stand-in API server: design schemes, sketch photos and what is pushed to clients.
 */
package com.cylerio.foreman.server;

class DesignApi {

	static void register(final ApiServer server) {
	}
}
