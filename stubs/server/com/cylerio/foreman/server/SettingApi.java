/*
 * Stand-in API server: feedback and settings.
 *
 * The settings' feedback (SettingOpinionActivity's FeedbackTask, gongzhang/give_feed_back.json) is
 * the same path as the reply to the officials, so HomeApi serves it, keeping each in "feedbacks".
 * The other settings call no path: the update check goes through the Umeng stand-in, the bindings
 * through the ShareSDK stand-in, and logout only forgets the saved login in the app.
 */
package com.cylerio.foreman.server;

class SettingApi {

	static void register(final ApiServer server) {
	}
}
