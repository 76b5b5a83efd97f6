/*
 * Stand-in API server: feedback and settings.
 */
package com.cylerio.foreman.server;

class SettingApi {

	static void register(final ApiServer server) {
	}
}
