/*
 * Enum with two values, CLASSIC and SKYBLUE, used to pick how a share window looks.
 */
package com.cylerio.foreman.util.onekeyshare;

/**
 * 分享窗口样式
 */
public enum OnekeyShareTheme {

	CLASSIC,

	SKYBLUE
}
