/*
 * Static entry points for analytics: each one passes its context, and for events the attribute
 * string, straight to the UmengAnalytics singleton.
 */
package com.cylerio.foreman.util.analytics;

import android.content.Context;

public class AnalyticsUtil {
    public static void addAnalytics(Context context) {
        UmengAnalytics.getInstance().addAnalytics(context);
    }

    public static void removeAnalytics(Context context) {
        UmengAnalytics.getInstance().removeAnalytics(context);
    }

    public static void onEvent(Context context, String attributes) {
        UmengAnalytics.getInstance().onEvent(context, attributes);
    }
}
