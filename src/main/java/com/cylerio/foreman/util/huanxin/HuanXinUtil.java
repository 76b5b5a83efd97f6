/*
 * Holds a static login call that takes a username and a password.
 */
package com.cylerio.foreman.util.huanxin;

public class HuanXinUtil {

    public static void login(final String currentUsername,
                             final String currentPassword) {
    }

}
