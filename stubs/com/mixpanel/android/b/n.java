/*
 * Stand-in for the Mixpanel analytics client, under the obfuscated names that this app calls: it
 * logs each event instead of sending it.
 */
package com.mixpanel.android.b;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public class n {

    /** getInstance */
    public static n a(Context context, String token) {
        return new n();
    }

    /** track */
    public void a(String event, JSONObject properties) {
        Log.i("Analytics", event + " " + properties);
    }
}
