/*
 * Stand-in for Google Play services' InstanceIDListenerService, under the obfuscated names that
 * this app calls. The push host is not here: whoever refreshes the token calls a().
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class b_2 extends Service {

    /** onTokenRefresh */
    public void a() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
