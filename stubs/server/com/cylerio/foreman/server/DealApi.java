/*
 * Stand-in API server: clients awaiting a deal: measuring, deal, talks.
 */
package com.cylerio.foreman.server;

class DealApi {

	static void register(final ApiServer server) {
	}
}
