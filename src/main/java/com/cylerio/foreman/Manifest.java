/*
 * Holds the app's custom permission names, each formed as the package name plus "permission." and
 * a suffix.
 */
package com.cylerio.foreman;

public final class Manifest { 
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.cylerio.foreman.permission.JPUSH_MESSAGE";
        public static final String MY_SERVICE_PERMISSION="com.cylerio.foreman.permission.MY_SERVICE_PERMISSION";
    }
}
