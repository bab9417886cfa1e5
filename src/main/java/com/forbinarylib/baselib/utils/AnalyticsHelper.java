/*
 * Sends one Mixpanel event per screen view, with the package name passed as the token. For
 * example, screen "Home" from source "Push" is tracked as "Viewed Home from Push", and a null
 * source drops the suffix.
 */
package com.forbinarylib.baselib.utils;

import android.content.Context;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import org.json.JSONObject;

public class AnalyticsHelper {

    /** Tracks that screenName was shown, with the properties given (may be null). */
    public static void logScreenView(Context context, String screenName, String source, JSONObject properties) {
        MixpanelAPI.getInstance(context, context.getPackageName()).track("Viewed " + screenName + (source == null ? "" : " from " + source), properties);
    }
}
