/*
 * Stand-in for Google Play services' InstanceIDListenerService, with the members that this app
 * calls. The push host is not here: whoever refreshes the token calls onTokenRefresh().
 */
package com.google.android.gms.iid;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public abstract class InstanceIDListenerService extends Service {

    public void onTokenRefresh() {
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
