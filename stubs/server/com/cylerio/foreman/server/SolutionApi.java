/*
 * Stand-in API server: construction solutions and visit records.
 */
package com.cylerio.foreman.server;

class SolutionApi {

	static void register(final ApiServer server) {
	}
}
