package com.forbinarylib.baselib.utils;

import android.content.Context;

import com.mixpanel.android.b.n;

import org.json.JSONObject;

public class AnalyticsHelper {

    /** Tracks that screenName was shown, with the properties given (may be null). */
    public static void logScreenView(Context context, String screenName, String source, JSONObject properties) {
        n.a(context, context.getPackageName()).a("Viewed " + screenName + (source == null ? "" : " from " + source), properties);
    }
}
