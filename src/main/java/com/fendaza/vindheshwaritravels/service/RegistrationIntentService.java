/*
 * Runs on the IntentService worker thread, so the blocking token fetch stays off the main thread.
 * For a session with an auth token, it hands a RegisterDeviceJob to a JobManager shared by all
 * instances. The job carries the auth token, the mobile number and a Device with the fetched
 * token. Without an auth token it does nothing.
 */
package com.fendaza.vindheshwaritravels.service;

import android.app.IntentService;
import android.content.Intent;

import com.birbit.android.jobqueue.JobManager;
import com.fendaza.vindheshwaritravels.job.RegisterDeviceJob;
import com.forbinarylib.baselib.model.Device;
import com.forbinarylib.baselib.utils.SessionManager;
import com.google.android.gms.iid.InstanceID;

/**
 * Registers this device's push token with the server for the signed-in user, through the job queue.
 */
public class RegistrationIntentService extends IntentService {
    private static final JobManager jobManager = new JobManager();

    public RegistrationIntentService() {
        super(RegistrationIntentService.class.getSimpleName());
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SessionManager session = new SessionManager(getApplicationContext());
        if (session.isLoggedIn()) {
            String token = InstanceID.getInstance(getApplicationContext()).getToken();
            jobManager.addJobInBackground(new RegisterDeviceJob(session.getAuthToken(), session.getMobileNumber(), new Device(token)));
        }
    }
}
