/*
 * Stand-in API server: the foreman's profile and recommendations.
 */
package com.cylerio.foreman.server;

class ProfileApi {

	static void register(final ApiServer server) {
	}
}
