/*
 * Stand-in for Google Play services' GcmListenerService, under the obfuscated names that this app
 * calls. The push host is not here: whoever delivers a message calls a(from, data).
 */
package com.google.android.gms.gcm;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

public abstract class a_2 extends Service {

    /** onMessageReceived */
    public void a(String from, Bundle data) {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
