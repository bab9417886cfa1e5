/*
 * Starts RegistrationIntentService with no extras whenever the instance ID token is refreshed.
 */
package com.fendaza.vindheshwaritravels.service;

import android.content.Intent;

import com.google.android.gms.iid.InstanceIDListenerService;

public class MyInstanceIDListenerService extends InstanceIDListenerService {
    @Override
    public void onTokenRefresh() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
