/*
 * Stand-in for the Mixpanel analytics client, with the members that this app calls: it logs each
 * event instead of sending it.
 */
package com.mixpanel.android.mpmetrics;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class MixpanelAPI {

    /**
     * Ignores the token and returns a new object, where Mixpanel reuses one per token.
     */
    public static MixpanelAPI getInstance(Context context, String token) {
        return new MixpanelAPI();
    }

    public void track(String event, JSONObject properties) {
        Log.i("Analytics", event + " " + properties);
    }
}
