/*
 * Stand-in API server: registration, SMS codes and password reset.
 */
package com.cylerio.foreman.server;

class RegisterApi {

	static void register(final ApiServer server) {
	}
}
