/*
 * Stand-in API server: client records, messages and served clients.
 */
package com.cylerio.foreman.server;

class ClientApi {

	static void register(final ApiServer server) {
	}
}
