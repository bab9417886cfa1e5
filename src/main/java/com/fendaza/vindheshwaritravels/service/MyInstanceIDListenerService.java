package com.fendaza.vindheshwaritravels.service;

import android.content.Intent;

import com.google.android.gms.iid.b_2;

public class MyInstanceIDListenerService extends b_2 {
    @Override
    public void a() {
        Intent intent = new Intent(this, RegistrationIntentService.class);
        startService(intent);
    }
}
