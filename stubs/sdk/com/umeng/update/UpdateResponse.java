// Stand-in for Umeng update's UpdateResponse: the update found, which the app only hands back to
// UmengUpdateAgent, so it carries nothing.
package com.umeng.update;

/**
 * 更新信息
 */
public class UpdateResponse {
}
