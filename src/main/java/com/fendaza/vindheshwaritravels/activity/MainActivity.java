/*
 * Shows a plain home screen whose only view is a text of the app's name. When a session is
 * present, it also opens the profile-update dialog and starts RegistrationIntentService. Both
 * happen in onCreate, so they repeat whenever the activity is created anew.
 */
package com.fendaza.vindheshwaritravels.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.fendaza.vindheshwaritravels.R;
import com.fendaza.vindheshwaritravels.fragment.ProfileUpdateDialog;
import com.fendaza.vindheshwaritravels.service.RegistrationIntentService;
import com.forbinarylib.baselib.utils.SessionManager;

/**
 * The home screen. For a signed-in user it asks for the profile's fields and registers this device
 * for push messages, since the push token may be older than the sign-in.
 */
public class MainActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView home = new TextView(this);
        home.setText(R.string.app_name);
        setContentView(home);
        // isLoggedIn only means a non-empty auth token is stored; nothing here checks it with the
        // server.
        if (new SessionManager(this).isLoggedIn()) {
            new ProfileUpdateDialog().show(getFragmentManager(), "profile_update");
            startService(new Intent(this, RegistrationIntentService.class));
        }
    }
}
