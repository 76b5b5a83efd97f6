/*
 * Contract for an analytics backend: attach to a context, detach from it, and record events with
 * parameters of a chosen type.
 */
package com.cylerio.foreman.util.analytics;

import android.content.Context;

public interface BaseAnalytics<Params> {

    void addAnalytics(Context context);

    void removeAnalytics(Context context);

    void onEvent(Context context, Params params);
}
