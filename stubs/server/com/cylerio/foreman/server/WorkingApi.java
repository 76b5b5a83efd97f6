/*
 * Stand-in API server: clients under construction: stages, scene photos, delays and fee changes.
 */
package com.cylerio.foreman.server;

class WorkingApi {

	static void register(final ApiServer server) {
	}
}
